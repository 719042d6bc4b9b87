/*
 * Rebuilds VersionInfo objects from a Parcel and makes typed arrays of them for the Parcelable
 * machinery.
 */
package app.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a VersionInfo back in the order writeToParcel wrote it. */
public final class VersionInfoCreator implements Parcelable.Creator<VersionInfo> {
    @Override
    public VersionInfo createFromParcel(Parcel parcel) {
        // The reads must stay in the order name, legacy version, version, even though the
        // constructor takes them in a different order.
        String name = parcel.readString();
        int legacyVersion = parcel.readInt();
        long version = parcel.readLong();
        return new VersionInfo(legacyVersion, version, name);
    }

    @Override
    public VersionInfo[] newArray(int size) {
        return new VersionInfo[size];
    }
}
