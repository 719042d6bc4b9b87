// Stand-in for Android-Image-Cropper's CropImage (library not served), under the obfuscated name
// the callers use; a_2 is CropImage.ActivityResult, read from the "CROP_IMAGE_EXTRA_RESULT" extra.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class d_2 {

    private d_2() {
    }

    /** Result of CropImageActivity: f = cropped image Uri, g = error (null on success). */
    public static class a_2 extends CropImageView.b_2 implements Parcelable {

        public a_2(Uri uri, Exception error) {
            super(uri, error);
        }

        protected a_2(Parcel in) {
            super(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(f, flags);
            dest.writeSerializable(g);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<a_2> CREATOR = new Creator<a_2>() {
            @Override
            public a_2 createFromParcel(Parcel in) {
                return new a_2(in);
            }

            @Override
            public a_2[] newArray(int size) {
                return new a_2[size];
            }
        };
    }
}
