// Stand-in for Google Play services' internal request payload (not part of this project).
package core;

import android.os.Parcelable;

/**
 * The data a one-way service request carries.
 */
public interface RequestPayload extends Parcelable {
}
