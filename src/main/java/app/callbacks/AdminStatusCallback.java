/*
 * Sets an on/off switch from a fetched Parse object. When the get returns an object, the switch
 * shows its "activo" boolean and then gets an ActiveToggleListener bound to the activity and that
 * object. When it returns none, including on error, the switch is set off and no listener is
 * added.
 */
package app.callbacks;

import com.ralvotra.MainActivityDrawer;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class AdminStatusCallback implements GetCallback {
    public final MainActivityDrawer activity;
    public final SwitchMaterial switchView;

    public AdminStatusCallback(MainActivityDrawer mainActivityDrawer, SwitchMaterial aSwitch) {
        this.activity = mainActivityDrawer;
        this.switchView = aSwitch;
    }

    @Override
    public final void done(Object parseObject, Throwable exception) {
        ParseObject object = (ParseObject) parseObject;
        ParseException e = (ParseException) exception;
        int defaul = MainActivityDrawer.DEFAULT_MODE;
        MainActivityDrawer activity = this.activity;
        // The only effect of this call is to throw a NullPointerException if the activity is null.
        activity.getClass();
        SwitchMaterial aSwitch = this.switchView;
        if (object != null) {
            aSwitch.setChecked(object.getBoolean("activo"));
            // The listener is attached after setChecked, so the initial value set above is not
            // delivered to it.
            aSwitch.setOnCheckedChangeListener(new ActiveToggleListener(activity, object));
        } else
            aSwitch.setChecked(false);
    }

    public final void done(ParseObject parseObject, ParseException exception) {
        done((Object) parseObject, (Throwable) exception);
    }
}
