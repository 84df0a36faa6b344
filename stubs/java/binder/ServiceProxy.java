// Stand-in for Google Play services' internal binder proxy (not part of this project).
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of a remote service interface.
 */
public class ServiceProxy {

    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** A fresh parcel that starts with the interface token. */
    public final Parcel obtainData() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data with code as a one-way call (IBinder.FLAG_ONEWAY) and recycles it. */
    public final void transactOneway(final Parcel data, final int code) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
