// Stand-in for the Play Store licensing client's AIDL interface ILicenseResultListener (how the
// licence service hands its answer back); written by hand in the shape the AIDL compiler gives.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the licence service's answer, one-way, on a binder thread.
 */
public interface ILicenseResultListener extends IInterface
{
  /**
   * responseCode is the service's answer (0x0 licensed, 0x1 not licensed, ...); signedData and
   * signature are the signed answer text and its signature.
   */
  public void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;
  
  /**
   * Listener side of the binder; asInterface turns a received IBinder into the interface.
   */
  public static abstract class Stub
    extends Binder
    implements ILicenseResultListener
  {
    public static final String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";
    public static final int TRANSACTION_verifyLicense = IBinder.FIRST_CALL_TRANSACTION;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * A binder of this process gives its own Stub, any other one a Proxy; a null binder gives
     * null.
     */
    public static ILicenseResultListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof ILicenseResultListener) {
        return (ILicenseResultListener)local;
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
      if (code == TRANSACTION_verifyLicense)
      {
        data.enforceInterface(DESCRIPTOR);
        int responseCode = data.readInt();
        String signedData = data.readString();
        verifyLicense(responseCode, signedData, data.readString());
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Service side's view of a listener in another process.
     */
    public static final class Proxy
      implements ILicenseResultListener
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
      public void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(responseCode);
          data.writeString(signedData);
          data.writeString(signature);
          remote.transact(TRANSACTION_verifyLicense, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
