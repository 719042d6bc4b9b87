/*
 * Collects TutorialSteps and, on show, turns each into a TapTarget in list order and starts one
 * TapTargetSequence on the activity. Steps and the listener must be in place before show, because
 * they are read only at that moment.
 */
package tutorial;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;
import java.util.List;

/** A screen tutorial: its steps are shown in order as a TapTargetSequence. */
public class TutorialBuilder {
    public final Activity activity;
    public final List<TutorialStep> steps = new ArrayList<>();
    public TapTargetSequence.Listener listener;

    public TutorialBuilder(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        List<TapTarget> targets = new ArrayList<>();
        for (TutorialStep step : steps) {
            targets.add(step.toTapTarget());
        }
        // listener is read here as it stands, so setting it after show has no effect on this
        // sequence.
        new TapTargetSequence(activity).targets(targets).listener(listener).start();
    }
}
