/*
 * Holds the Uri of a local photo. The empty constructor leaves uri null.
 */
package models;

import android.net.Uri;

/** A photo picked or taken on the device, not yet saved as a ClientesFotos row. */
public class FotoItem {
    public Uri uri;

    public FotoItem() {
    }

    public FotoItem(Uri uri) {
        this.uri = uri;
    }
}
