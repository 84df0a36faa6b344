// Stand-in for Google Play services' internal binder support class (not part of this project).
package compat;

public final class BinderSupport {

    /** Read by CertificateData before writing a binder; nothing sets it. */
    public static int state;

    private BinderSupport() {
    }
}
