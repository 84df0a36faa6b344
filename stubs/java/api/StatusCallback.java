// Stand-in for Google Play services' internal status callback interface (not part of this
// project).
package api;

import com.google.android.gms.common.api.Status;

public interface StatusCallback {

    void onStatus(Status status);
}
