/*
 * Combines three callbacks for the registration fragment. A chip callback writes the chosen chip
 * into the zones input, a Parse save callback restores the submit controls, and a location task
 * listener stores the task's Location on the fragment as a ParseGeoPoint.
 */
package app.callbacks;

import android.location.Location;
import android.text.Editable;
import android.view.View;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.SaveCallback;

public final class RegisterFragmentCallbacks implements NachoTextView.b_2, SaveCallback, com.google.android.gms.tasks.OnCompleteListener {

    private final RegisterFragment fragment;

    public RegisterFragmentCallbacks(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(c8.a_2 chip) {
        fragment.zonesInput.setEnabled(true);
        NachoTextView view = fragment.zonesInput;
        // When p is null the chip is dropped, although the input has already been re-enabled.
        if (view.p != null) {
            view.t = true;
            Editable text = view.getText();
            text.append(chip.getText());
            ((e8.b_2) view.p).a(chip, text);
            // The cursor is placed at the end of the text, after the appended chip text.
            view.setSelection(text.length());
            view.a();
        }
    }

    @Override
    public void done(ParseException e) {
        ParseException exception = (ParseException) e;
        // On success the progress bar hides and submit becomes clickable again. On failure the
        // same happens, and the error is shown.
        if (e == null) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.submitButton.setBackgroundResource(R.drawable.button_background_);
            fragment.submitButton.setClickable(true);
        } else {
            int default_code = RegisterFragment.DEFAULT_CODE;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.submitButton.setBackgroundResource(R.drawable.button_background_);
            fragment.submitButton.setClickable(true);
            // The ParseException message is shown as a toast. requireContext throws
            // IllegalStateException if the fragment is no longer attached.
            AppUtils.showToast(fragment.requireContext(), exception.getMessage());
        }
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        int default_code = RegisterFragment.DEFAULT_CODE;
        // A failed or empty location result leaves currentLocation unchanged, so any earlier value
        // stays.
        if (!task.isSuccessful())
            return;
        if (task.getResult() == null)
            return;
        fragment.currentLocation = new ParseGeoPoint(((Location) task.getResult()).getLatitude(), ((Location) task.getResult()).getLongitude());
    }
}
