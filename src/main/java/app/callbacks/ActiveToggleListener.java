/*
 * Reacts to the active switch by storing the flag on the profile object, updating the activity's
 * view model and showing a toast. It then looks up the full administrators of the current user's
 * city and hands them to PushNotifyCallback, which notifies each of them of the new state.
 */
package app.callbacks;

import static com.ralvotra.AppUtils.showToast;

import android.widget.CompoundButton;

import com.ralvotra.MainActivityDrawer;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public final class ActiveToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivityDrawer activity;
    public final ParseObject profile;

    public ActiveToggleListener(MainActivityDrawer mainActivityDrawer, ParseObject user) {
        this.activity = mainActivityDrawer;
        this.profile = user;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        profile.put("activo", checked);
        // Pinned to the local datastore only; nothing here saves it to the server.
        profile.pinInBackground();
        boolean active;
        if (checked) {
            // setValue is used, which LiveData accepts only on the main thread, where
            // checked-change callbacks run.
            activity.viewModel.activo.setValue(true);
            showToast(activity.getApplicationContext(), "Activo");
            active = true;
        } else {
            activity.viewModel.activo.setValue(false);
            showToast(activity.getApplicationContext(), "Inactivo");
            active = false;
        }
        // Matches users in the same Ciudad as the current user with both Administrador and
        // AdmCompleto true; the found users and the new flag go to PushNotifyCallback.
        ParseQuery<ParseUser> queryMessage = ParseUser.getQuery();
        queryMessage.whereEqualTo("Ciudad", activity.currentUser.getString("Ciudad"));
        queryMessage.whereEqualTo("Administrador", true);
        queryMessage.whereEqualTo("AdmCompleto", true);
        queryMessage.findInBackground(new PushNotifyCallback(activity, active));
    }
}
