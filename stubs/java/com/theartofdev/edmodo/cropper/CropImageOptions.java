// Stand-in for Android-Image-Cropper's CropImageOptions (library not served): the options the
// callers set (field names as the callers use them) and validate() as b().
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    /** Guidelines shown in the crop window; callers set it as guidelines or as h. */
    public CropImageView.Guidelines guidelines, h;
    /** Fix the crop window to the aspect ratio q : r_3. */
    public boolean p;
    public int q = 1;
    public int r_3 = 1;
    /** Requested output width and height (0 = keep the cropped size). */
    public int M;
    public int N;
    /** Request size option: 0 none, 1 sampling, 2 resize inside, 3 resize fit, 4 resize exact. */
    public int O;

    public CropImageOptions() {
    }

    /** validate(): checks the values and settles the guidelines field. */
    public void b() {
        if (p && (q <= 0 || r_3 <= 0)) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (M < 0 || N < 0) {
            throw new IllegalArgumentException("Cannot set request width/height value to a number < 0 ");
        }
        // Guidelines left null by the caller become ON_TOUCH only when b() runs; the library's
        // CropImageOptions sets ON_TOUCH in its constructor, so an instance here that was never
        // validated has null guidelines.
        if (guidelines == null) guidelines = h != null ? h : CropImageView.Guidelines.ON_TOUCH;
        h = guidelines;
    }

    protected CropImageOptions(Parcel in) {
        int g = in.readInt();
        guidelines = h = g < 0 ? null : CropImageView.Guidelines.values()[g];
        p = in.readInt() != 0;
        q = in.readInt();
        r_3 = in.readInt();
        M = in.readInt();
        N = in.readInt();
        O = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CropImageView.Guidelines g = guidelines != null ? guidelines : h;
        dest.writeInt(g == null ? -1 : g.ordinal());
        dest.writeInt(p ? 1 : 0);
        dest.writeInt(q);
        dest.writeInt(r_3);
        dest.writeInt(M);
        dest.writeInt(N);
        dest.writeInt(O);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
