/*
 * Renders one certificate as XML for an EDIINT certificate exchange. toRequestXml builds a
 * TrustRequest with an EndEntity and one CertificateUsage per usage, and toResponseXml builds a
 * TrustResponse whose status is always Accepted. Both name the certificate by issuer and serial
 * through appendIdentifier, and both can embed it through appendCertificate. Lines end in CRLF.
 */
package FendaLio;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Base64;

/**
 * One certificate of an EDIINT certificate exchange, with its usages (digitalSignature, keyEncipherment,
 * tls): a trust request block in the request, a trust response block in the response.
 */
class CertificateEntry {
  private final X509Certificate certificate;
  /**
   * May be empty, in which case the request lists no usage; the response never lists usages.
   */
  private final String[] usages;

  CertificateEntry(X509Certificate certificate, String... usages) {
    this.certificate = certificate;
    this.usages = usages;
  }

  public String toRequestXml(boolean includeCertificate) throws As2Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("  <TrustRequest>\r\n");
    sb.append("    <EndEntity>\r\n");
    sb.append("      <CertificateIdentifier>\r\n");
    appendIdentifier(sb, "        ");
    sb.append("      </CertificateIdentifier>\r\n");
    appendCertificate(sb, includeCertificate);
    sb.append("    </EndEntity>\r\n");
    for (String usage : usages) {
      sb.append("    <CertificateUsage>" + usage + "</CertificateUsage>\r\n");
    }
    sb.append("  </TrustRequest>\r\n");
    return sb.toString();
  }

  public String toResponseXml(boolean includeCertificate) throws As2Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("  <TrustResponse>\r\n");
    sb.append("    <CertificateReference>\r\n");
    appendIdentifier(sb, "      ");
    sb.append("    </CertificateReference>\r\n");
    appendCertificate(sb, includeCertificate);
    sb.append("    <CertStatus>Accepted</CertStatus>\r\n");
    sb.append("  </TrustResponse>\r\n");
    return sb.toString();
  }

  private void appendIdentifier(StringBuilder sb, String indent) {
    // The ampersand is replaced first, so the &lt; and &gt; entities added after it are not
    // escaped a second time.
    String issuer = certificate.getIssuerX500Principal().getName()
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    sb.append(indent + "<ds:X509IssuerName>" + issuer + "</ds:X509IssuerName>\r\n");
    // getSerialNumber returns a BigInteger, so the serial is written in decimal.
    sb.append(indent + "<ds:X509SerialNumber>" + certificate.getSerialNumber() + "</ds:X509SerialNumber>\r\n");
  }

  private void appendCertificate(StringBuilder sb, boolean includeCertificate) throws As2Exception {
    // With false, the fragment names the certificate but carries none of its bytes.
    if (!includeCertificate) {
      return;
    }
    try {
      String encoded = Base64.getEncoder().encodeToString(certificate.getEncoded());
      sb.append("    <ds:X509Certificate>" + encoded + "</ds:X509Certificate>\r\n");
    } catch (CertificateEncodingException e) {
      throw new As2Exception("Cannot encode the certificate: " + e.getMessage(), e);
    }
  }
}
