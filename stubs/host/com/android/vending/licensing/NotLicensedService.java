// Host-only stand-in (test class path) for the Play Store's licence server behind
// ILicensingService: it refuses every check. Give it to Robolectric as the binder of the licence
// service binding; nothing in the project passes the check with it.
package com.android.vending.licensing;

import android.os.RemoteException;

/**
 * Answers every licence check with NOT_LICENSED, at once, on the caller's thread.
 */
public final class NotLicensedService
  extends ILicensingService.Stub
{
  /** The licence server's "not licensed" response code. */
  public static final int NOT_LICENSED = 0x1;
  
  @Override
  public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException
  {
    listener.verifyLicense(NOT_LICENSED, null, null);
  }
}
