/*
 * Runs when the save button of the photo dialog built in PasswordResetCallback is pressed. Each
 * selected Uri becomes a FotografiasPrevias object holding its string form under foto and is
 * pinned locally, then a toast confirms. Only the Uri strings are kept, not image bytes.
 */
package app.callbacks;

import static com.ralvotra.AppUtils.showToast;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;

import java.util.List;

public final class SavePhotosDialogListener implements DialogInterface.OnClickListener {

    public final RegistroActivityFragment fragment;
    public final List photos;
    public final Context context;

    public SavePhotosDialogListener(Context mContext,
                                    RegistroActivityFragment registroActivityFragment,
                                    List selectedUris) {
        this.fragment = registroActivityFragment;
        this.photos = selectedUris;
        this.context = mContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked; an empty list still produces the toast.
        for (Object selectedUri : photos) {
            Uri u = (Uri) selectedUri;
            ParseObject file = new ParseObject("FotografiasPrevias");
            file.put("foto", u.toString());
            // Pinning runs in the background, so the toast can appear before every pin finishes.
            file.pinInBackground();
        }
        showToast(fragment.requireContext().getApplicationContext(), context.getString(R.string.fotos_guardadas));
    }
}
