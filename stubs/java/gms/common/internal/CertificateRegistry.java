// Stand-in for Google Play services' internal certificate registry (not part of this project).
package gms.common.internal;

import android.content.Context;

public final class CertificateRegistry {

    /** The application context given to the first init, or null before it. */
    public static Context context;

    private CertificateRegistry() {
    }

    /** Keeps the application context; later calls change nothing. */
    public static synchronized void init(final Context context) {
        if (CertificateRegistry.context == null && context != null) {
            CertificateRegistry.context = context.getApplicationContext();
        }
    }
}
