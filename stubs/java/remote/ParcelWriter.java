// Stand-in for Google Play services' internal parcel helpers (not part of this project).
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {

    private ParcelWriter() {
    }

    public static void writeBinder(final Parcel parcel, final IBinder binder) {
        parcel.writeStrongBinder(binder);
    }

    /** A leading 0 stands for null; 1 is followed by the value. */
    public static void writeParcelable(final Parcel parcel, final Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
