// Stand-in for MaterialIntroScreen's MaterialIntroActivity (intro-slides library, not served),
// under the obfuscated names the callers use: E(slide) = addSlide, G() = onFinish (called when the
// last slide is done), E = the slide pager, whose j0 turns on the fade-out exit. It shows the
// slides one at a time with a next button (a tick on the last slide) and a "grant permissions"
// button while the slide has permissions not yet granted; needed permissions must be granted
// before moving on.
package t8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends AppCompatActivity {

    /** The slide container; j0 = fade out when the intro finishes. */
    public static class SlidePager extends FrameLayout {
        public boolean j0;

        public SlidePager(android.content.Context context) {
            super(context);
            setId(View.generateViewId());
        }
    }

    public SlidePager E;
    private final List<g_2> slides = new ArrayList<>();
    private int current;
    private LinearLayout bar;
    private Button permissionButton;
    private Button nextButton;
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> updateButtons());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) current = savedInstanceState.getInt("intro_slide");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        E = new SlidePager(this);
        root.addView(E, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(this);
        permissionButton = new Button(this);
        permissionButton.setText("GRANT PERMISSIONS");
        permissionButton.setOnClickListener(v -> permissionLauncher.launch(slides.get(current).permissionsToGrant(this, true)));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> next());
        bar.addView(permissionButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!slides.isEmpty() && !isFinishing()) showSlide(Math.min(current, slides.size() - 1));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("intro_slide", current);
    }

    /** addSlide. */
    public void E(g_2 slide) {
        slides.add(slide);
    }

    /** onFinish: called when the user is done with the last slide. */
    public void G() {
    }

    private void showSlide(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(E.getId(), slides.get(index)).commit();
        int color = slides.get(index).buttonsColor();
        bar.setBackgroundColor(color != 0 ? ContextCompat.getColor(this, color) : Color.TRANSPARENT);
        updateButtons();
    }

    private void updateButtons() {
        if (slides.isEmpty()) return;
        permissionButton.setVisibility(slides.get(current).permissionsToGrant(this, true).length > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setText(current == slides.size() - 1 ? "\u2713" : "\u2192");
    }

    private void next() {
        String[] needed = slides.get(current).permissionsToGrant(this, false);
        if (needed.length > 0) {
            permissionLauncher.launch(needed);
        } else if (current < slides.size() - 1) {
            showSlide(current + 1);
        } else {
            G();
            if (E.j0) overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
