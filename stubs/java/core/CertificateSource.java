// Stand-in for Google Play services' internal certificate interface (not part of this project).
package core;

/**
 * Something that gives a signing certificate, e.g. gms.common.internal.CertificateData.
 */
public interface CertificateSource {
}
