// Stand-in for Google Play services' table of Google signing certificates (not part of this
// project): it holds one placeholder that matches no real signature.
package gms.common.internal;

public final class KnownCertificates {

    /** Placeholder text, not a certificate: real signatures begin with other bytes. */
    public static final CertificateData[] certificates = {
        new SignatureCertificate(CertificateData.toLatin1Bytes("placeholder: no signer here")),
    };

    private KnownCertificates() {
    }
}
