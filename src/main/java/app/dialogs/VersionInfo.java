/*
 * Parcelable name-and-version pair whose effective version comes from getVersion: the long
 * version, or the legacy int when version is -1. Equality, hashing, text and parcel output all use
 * that effective value, so objects with different raw fields can compare equal.
 */
package app.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class VersionInfo implements Parcelable {
    public static final Parcelable.Creator<VersionInfo> CREATOR = new VersionInfoCreator();

    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    @Override
    public boolean equals(Object other) {
        if (other instanceof VersionInfo) {
            VersionInfo otherInfo = (VersionInfo) other;
            return ((this.name != null && this.name.equals(otherInfo.name)) || (this.name == null && otherInfo.name == null)) && this.getVersion() == otherInfo.getVersion();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
    }

    @Override
    public String toString() {
        return "VersionInfo{name=" + this.name + ", version=" + this.getVersion() + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.legacyVersion);
        // Writes the name, the legacy int, then the effective long, so a reader must take them in
        // that order; with version -1 the long slot repeats legacyVersion.
        parcel.writeLong(this.getVersion());
    }

    public VersionInfo(int legacyVersion, long version, String name) {
        super();
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public VersionInfo(String name, long version) {
        super();
        this.name = name;
        this.version = version;
        this.legacyVersion = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final long getVersion() {
        // Example: the two-argument constructor with 5 gives 5, since legacyVersion is -1; the
        // three-argument one with (3, -1) gives 3.
        return this.version == -1 ? (long) this.legacyVersion : this.version;
    }
}
