// Stand-in for the Play Store licensing client's AIDL interface ILicensingService (the licence
// service the Play Store app offers to bind under this interface's name); written by hand in the
// shape the AIDL compiler gives.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The licence service: one one-way call, whose answer comes back through the listener.
 */
public interface ILicensingService extends IInterface
{
  /**
   * Asks whether packageName is licensed to this device's user; the answer goes to listener's
   * verifyLicense.
   */
  public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException;
  
  /**
   * Service side of the binder; asInterface turns a bound IBinder into the interface.
   */
  public static abstract class Stub
    extends Binder
    implements ILicensingService
  {
    public static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";
    public static final int TRANSACTION_checkLicense = IBinder.FIRST_CALL_TRANSACTION;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * A binder of this process gives its own Stub, any other one a Proxy; a null binder gives
     * null.
     */
    public static ILicensingService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof ILicensingService) {
        return (ILicensingService)local;
      }
      return new Proxy(binder);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      if (code == TRANSACTION_checkLicense)
      {
        data.enforceInterface(DESCRIPTOR);
        long nonce = data.readLong();
        String packageName = data.readString();
        checkLicense(nonce, packageName, ILicenseResultListener.Stub.asInterface(data.readStrongBinder()));
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Client side of a service in another process.
     */
    public static final class Proxy
      implements ILicensingService
    {
      public final IBinder remote;
      
      public Proxy(IBinder remote)
      {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return remote;
      }
      
      @Override
      public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(nonce);
          data.writeString(packageName);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          remote.transact(TRANSACTION_checkLicense, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
