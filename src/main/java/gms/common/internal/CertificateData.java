/*
 * A binder service stub that holds a certificate's hash and serves its bytes on request. The
 * constructor takes exactly 25 bytes and keeps only their Arrays.hashCode. Subclasses supply the
 * bytes through getCertificateBytes. Transaction code 1 returns those bytes wrapped in a
 * BinderWrapper, and code 2 returns the hash. The same hash backs hashCode and is the first test
 * in equals, before any bytes are fetched.
 */
package gms.common.internal;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import binder.ServiceStub;
import compat.BinderSupport;
import core.CertificateSource;
import core.Checks;
import wrap.BinderWrapper;

public abstract class CertificateData extends ServiceStub implements CertificateSource {

    /**
     * This is computed once from the constructor array. It is returned by transaction 2 and
     * hashCode, and equals compares it before comparing bytes.
     */
    public final int hash;

    public CertificateData(final byte[] array) {
        super("com.google.android.gms.common.internal.ICertData", 1);
        // Precondition: the array must be exactly 25 bytes long, or the check fails. A null array
        // throws NullPointerException at the length read.
        Checks.checkArgument(array.length == 25);
        this.hash = Arrays.hashCode(array);
    }

    /**
     * Each char becomes one byte, and characters outside Latin-1 get the charset's replacement
     * byte. ISO-8859-1 is a charset every Java platform must support, so the catch branch is not
     * expected to run.
     */
    public static byte[] toLatin1Bytes(final String s) {
        try {
            return s.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }

    @Override
    public final boolean handleTransaction(final int code, final Parcel data, final Parcel reply) {
        switch (code) {
            default: {
                return false;
            }
            case 1: {
                final byte[] certificateBytes = this.getCertificateBytes();
                final BinderWrapper wrapper = new BinderWrapper(certificateBytes);
                // The no-exception header goes first because the caller reads the exception status
                // before the payload.
                reply.writeNoException();
                final int state = BinderSupport.state;
                reply.writeStrongBinder(wrapper);
                return true;
            }
            case 2: {
                reply.writeNoException();
                reply.writeInt(this.hash);
                return true;
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o != null) {
            if (o instanceof CertificateData) {
                try {
                    // Keeps the RemoteException handler below valid.
                    if (false) {
                        throw (RemoteException)null;
                    }
                    final CertificateSource other = (CertificateSource)o;
                    // A hash mismatch rejects the object cheaply, without fetching either side's
                    // bytes.
                    if (((CertificateData)other).hash != this.hash) {
                        return false;
                    }
                    final byte[] otherBytes = ((CertificateData)other).getCertificateBytes();
                    final byte[] wrapped = (byte[])new BinderWrapper(otherBytes).value;
                    // Objects are equal only when the full byte contents match, so a hash
                    // collision alone never makes two objects equal.
                    return Arrays.equals(this.getCertificateBytes(), wrapped);
                }
                catch (RemoteException ex) {
                    Log.e("GoogleCertificates", "Failed to get Google certificates from remote", ex);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    /**
     * This is called again on every transaction 1 and on both sides of every equals, so the result
     * is not cached here.
     */
    public abstract byte[] getCertificateBytes();
}
