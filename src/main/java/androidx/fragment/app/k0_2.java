package androidx.fragment.app;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

import java.security.SecureRandom;
import java.util.HashMap;

import license.LicenseConnection;
import ui.LicenseCallback;

/**
 * Licence check helper of the main menu: MainMenuActivity fills a, b and d and binds the
 * licensing service through d, whose connection stores the service in c and runs c(). The
 * fragment manager also keeps its fragments here, found by their who id with e().
 */
public final class k0_2
{
  /** The licence server's answers: licensed, and licensed under an older key. */
  public static final int LICENSED = 0x0;
  public static final int LICENSED_OLD_KEY = 0x2;
  /** Given to the callback when there is no service to ask. */
  public static final int ERROR_CONTACTING_SERVER = 0x101;
  
  /** The context that binds the service and whose package is checked. */
  public Context a;
  /** Receives the answer. */
  public LicenseCallback b;
  /** The bound licensing service; null while not connected. */
  public ILicensingService c;
  /** The connection that binds the service. */
  public LicenseConnection d;
  /** Fragments by their who id. */
  public final HashMap<String, n_2> fragments = new HashMap<String, n_2>();
  
  /**
   * Runs the check: asks the service about this package with a fresh nonce; the answer reaches b
   * through a ResultListener, on the binder's thread. With no service (a connection without a
   * binder) or a failed call the check cannot pass, so b gets a refusal.
   */
  public final void c()
  {
    ILicensingService service = c;
    if (service == null)
    {
      Log.w("LicensingServiceHelper", "No licensing service");
      b.dontAllow(ERROR_CONTACTING_SERVER);
      return;
    }
    try
    {
      service.checkLicense(new SecureRandom().nextInt(), a.getPackageName(), new ResultListener(b));
    }
    catch (RemoteException e)
    {
      Log.w("LicensingServiceHelper", "RemoteException in checkLicense call.", e);
      b.dontAllow(ERROR_CONTACTING_SERVER);
    }
  }
  
  /**
   * The stored fragment whose who id is who, or null.
   */
  public final n_2 e(String who)
  {
    return fragments.get(who);
  }
  
  /**
   * Hands the service's answer to the callback: licensed answers to allow, every other answer
   * to dontAllow.
   */
  public static final class ResultListener
    extends ILicenseResultListener.Stub
  {
    public final LicenseCallback callback;
    
    public ResultListener(LicenseCallback callback)
    {
      this.callback = callback;
    }
    
    @Override
    public final void verifyLicense(int responseCode, String signedData, String signature)
    {
      if ((responseCode == LICENSED) || (responseCode == LICENSED_OLD_KEY)) {
        callback.allow(responseCode);
      } else {
        callback.dontAllow(responseCode);
      }
    }
  }
}
