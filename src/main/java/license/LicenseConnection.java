package license;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.k0_2;

import com.android.vending.licensing.ILicensingService;

/**
 * Connection to the licensing service: once bound, the helper holds the service and runs the
 * check.
 */
public final class LicenseConnection
  implements ServiceConnection
{
  public final k0_2 helper;
  
  public LicenseConnection(k0_2 helper)
  {
    this.helper = helper;
  }
  
  /**
   * A null binder leaves the helper without a service, which its check takes as a refusal.
   */
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    helper.c = ILicensingService.Stub.asInterface(binder);
    helper.c();
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    helper.c = null;
  }
}
