package FendaLio;

import java.util.Vector;

class EdiintCertificateRequest {

	private TextValue requestIds = new TextValue();
	private TextValue partnerInfo = new TextValue();
	private TextValue originatorInfo = new TextValue();
	private Vector certificates = new Vector();
	private boolean includeCertificates = true;
	
	public String nextRequestId() {
		if (requestIds.length() == 0)
			requestIds.set(newUniqueId());
		return requestIds.get();
	}

	public Vector getCertificates() {
		return certificates;
	}

	public boolean isIncludeCertificates() {
		return includeCertificates;
	}

	public void setPartnerName(String nm) {
		partnerInfo.set(nm);
	}
	
	public void setIncludeCertificates(boolean includeCerts) {
		includeCertificates = includeCerts;
	}
	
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
		sb.append("    <Name qualifier=\"AS2\">" + partnerInfo.get() + "</Name>\r\n");
		sb.append("    <MessageOriginated>\r\n");

		sb.append("      " + messageTimestamp() + "\r\n");
		sb.append("    </MessageOriginated>\r\n");
		sb.append("  </TradingPartnerInfo>\r\n");
		for (int i = 0; i < certificates.size(); i++)
			sb.append(((CertificateEntry)certificates.get(i)).toRequestXml(includeCertificates));
		sb.append("</EDIINTCertificateExchangeRequest>");
		return sb.toString();
	}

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
		sb.append("    <Name qualifier=\"AS2\">" + partnerInfo.get() + "</Name>\r\n");
		sb.append("    <MessageOriginated>\r\n");
		sb.append("      " + messageTimestamp() + "\r\n");
		sb.append("    </MessageOriginated>\r\n");
		sb.append("  </TradingPartnerInfo>\r\n");
		for (int i = 0; i < certificates.size(); i++)
			sb.append(((CertificateEntry)certificates.get(i)).toResponseXml(includeCertificates));
		sb.append("</EDIINTCertificateExchangeResponse>\r\n");
		return sb.toString();
	}

	private String messageTimestamp() {
		if (originatorInfo.length() == 0) {
			DateParts dParts = new DateParts();
			String s =
				dParts.format("yyyy-MM-dd'T'HH:mm:ss") + dParts.timeZoneSuffix();
			originatorInfo.set(s);
			return originatorInfo.get();
		} else
			return originatorInfo.get();
	}
	
	public static String newUniqueId() {
		String base = IdGenerator.newId();
		return base;
	}
	
}
