/*
 * Builds EDIINT certificate exchange request and response XML. Both builders write the same
 * namespace declarations and trading partner block, then one fragment per entry in certificates.
 * The request id and origination timestamp are created on first use and cached, so every document
 * built from one instance shares them.
 */
package FendaLio;

import java.util.Vector;

class EdiintCertificateRequest {

	private TextValue requestId = new TextValue();
	private TextValue partnerName = new TextValue();
	private TextValue originatedTime = new TextValue();
	/**
	 * Raw vector whose entries are cast to CertificateEntry while building, so any other element
	 * type fails with ClassCastException.
	 */
	private Vector certificates = new Vector();
	/**
	 * Passed to each entry's XML method; true unless changed.
	 */
	private boolean includeCertificates = true;
	
	/**
	 * Creates an id only while requestId is empty, so each later call returns the same id.
	 */
	public String nextRequestId() {
		if (requestId.length() == 0)
			requestId.set(newUniqueId());
		return requestId.get();
	}

	public Vector getCertificates() {
		return certificates;
	}

	public boolean isIncludeCertificates() {
		return includeCertificates;
	}

	public void setPartnerName(String name) {
		partnerName.set(name);
	}
	
	public void setIncludeCertificates(boolean includeCerts) {
		includeCertificates = includeCerts;
	}
	
	/**
	 * Declares standalone="yes", ends each line with CRLF, and leaves no line break after the
	 * closing root tag.
	 */
	public String buildRequestXml() throws As2Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" standalone=\"yes\"?>\r\n");
		sb.append("<EDIINTCertificateExchangeRequest\r\n");
		sb.append("   xmlns=\"urn:ietf:params:xml:ns:ediintcertificateexchange\"\r\n");
		sb.append("   xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"\r\n");
		sb.append(
			"   xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
		sb.append("   requestId=\"" + nextRequestId() + "\">\r\n");
		sb.append("  <TradingPartnerInfo>\r\n");
		sb.append("    <Name qualifier=\"AS2\">" + partnerName.get() + "</Name>\r\n");
		sb.append("    <MessageOriginated>\r\n");

		sb.append("      " + messageTimestamp() + "\r\n");
		sb.append("    </MessageOriginated>\r\n");
		sb.append("  </TradingPartnerInfo>\r\n");
		for (int i = 0; i < certificates.size(); i++)
			sb.append(((CertificateEntry)certificates.get(i)).toRequestXml(includeCertificates));
		sb.append("</EDIINTCertificateExchangeRequest>");
		return sb.toString();
	}

	/**
	 * Same layout as the request, but with the response root element, no standalone declaration,
	 * each entry's toResponseXml, and a trailing CRLF.
	 */
	public String buildResponseXml() throws As2Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"?>\r\n");
		sb.append("<EDIINTCertificateExchangeResponse\r\n");
		sb.append("   xmlns=\"urn:ietf:params:xml:ns:ediintcertificateexchange\"\r\n");
		sb.append("   xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"\r\n");
		sb.append(
			"   xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
		sb.append("   requestId=\"" + nextRequestId() + "\">\r\n");
		sb.append("  <TradingPartnerInfo>\r\n");
		sb.append("    <Name qualifier=\"AS2\">" + partnerName.get() + "</Name>\r\n");
		sb.append("    <MessageOriginated>\r\n");
		sb.append("      " + messageTimestamp() + "\r\n");
		sb.append("    </MessageOriginated>\r\n");
		sb.append("  </TradingPartnerInfo>\r\n");
		for (int i = 0; i < certificates.size(); i++)
			sb.append(((CertificateEntry)certificates.get(i)).toResponseXml(includeCertificates));
		sb.append("</EDIINTCertificateExchangeResponse>\r\n");
		return sb.toString();
	}

	/**
	 * On the first call formats the current time as yyyy-MM-dd'T'HH:mm:ss plus the time zone
	 * suffix, stores it, and returns the stored text from then on.
	 */
	private String messageTimestamp() {
		if (originatedTime.length() == 0) {
			DateParts dParts = new DateParts();
			originatedTime.set(
				dParts.format("yyyy-MM-dd'T'HH:mm:ss") + dParts.timeZoneSuffix());
			return originatedTime.get();
		} else
			return originatedTime.get();
	}
	
	public static String newUniqueId() {
		return IdGenerator.newId();
	}
	
}
