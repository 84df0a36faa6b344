// Stand-in for Google Play services' internal signing certificate record (not part of this
// project).
package gms.common.internal;

import java.util.Arrays;

/**
 * A certificate made from a package signature: its first 25 bytes, zero-padded when shorter.
 */
public final class SignatureCertificate extends CertificateData {

    public final byte[] bytes;

    public SignatureCertificate(final byte[] signature) {
        super(Arrays.copyOf(signature, 25));
        this.bytes = Arrays.copyOf(signature, 25);
    }

    @Override
    public final byte[] getCertificateBytes() {
        return bytes;
    }
}
