// Stand-in for Google Play services' internal remote request data (not part of this project).
package remote;

import android.os.Parcelable;

/**
 * The data a remote request sends.
 */
public interface RequestData extends Parcelable {
}
