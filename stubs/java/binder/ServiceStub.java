// Stand-in for Google Play services' internal binder stub (not part of this project).
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's side of a remote interface: calls that carry the right interface token go to
 * handleTransaction.
 */
public abstract class ServiceStub extends Binder implements IInterface {

    public final String descriptor;

    /** The second constructor value, kept as given (CertificateData passes 1). */
    public final int flags;

    public ServiceStub(final String descriptor, final int flags) {
        this.descriptor = descriptor;
        this.flags = flags;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // Codes above the user range are the framework's own (ping, dump, interface queries).
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        return handleTransaction(code, data, reply);
    }

    /** Answers the call with code; false leaves it unhandled. */
    public abstract boolean handleTransaction(int code, Parcel data, Parcel reply) throws RemoteException;
}
