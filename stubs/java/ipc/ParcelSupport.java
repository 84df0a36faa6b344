// Stand-in for Google Play services' internal parcel support class (not part of this project).
package ipc;

public final class ParcelSupport {

    /** Read by ServicesCallbackHandler before writing a payload; nothing sets it. */
    public static int state;

    private ParcelSupport() {
    }
}
