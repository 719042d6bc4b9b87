// Stand-in for MaterialIntroScreen's SlideFragment (intro-slides library, not served), under the
// obfuscated name the callers use. Arguments: "background_color", "buttons_color" (colour res),
// "image" (drawable res), "title", "description", "needed_permission", "possible_permission";
// o0(args) is setArguments under its obfuscated name.
package t8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class g_2 extends Fragment {

    public g_2() {
    }

    public void o0(Bundle args) {
        setArguments(args);
    }

    private Bundle args() {
        Bundle args = getArguments();
        return args != null ? args : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = args();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = Math.round(24 * density);
        layout.setPadding(pad, pad, pad, pad);
        if (args.getInt("background_color") != 0) {
            layout.setBackgroundColor(ContextCompat.getColor(context, args.getInt("background_color")));
        }
        if (args.getInt("image") != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(args.getInt("image"));
            layout.addView(image, new LinearLayout.LayoutParams(Math.round(160 * density), Math.round(160 * density)));
        }
        TextView title = new TextView(context);
        title.setText(args.getString("title"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, pad / 2);
        layout.addView(title);
        TextView description = new TextView(context);
        description.setText(args.getString("description"));
        description.setTextColor(Color.WHITE);
        description.setTextSize(16);
        description.setGravity(Gravity.CENTER);
        layout.addView(description);
        return layout;
    }

    /** Colour resource of the buttons (0 = none). */
    public int buttonsColor() {
        return args().getInt("buttons_color");
    }

    /** The slide's needed (or, with possible, also its possible) permissions not yet granted. */
    public String[] permissionsToGrant(Context context, boolean possibleToo) {
        List<String> missing = new ArrayList<>();
        for (String key : possibleToo ? new String[]{"needed_permission", "possible_permission"} : new String[]{"needed_permission"}) {
            String[] permissions = args().getStringArray(key);
            if (permissions == null) continue;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }
}
