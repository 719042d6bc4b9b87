/*
 * Adds nothing to TutorialStep and only names a step that targets a view.
 */
package tutorial;

import android.view.View;

/** A tutorial step that points at a view. */
public class TutorialTarget extends TutorialStep {

    public TutorialTarget(View view, String title, String description) {
        super(view, title, description);
    }
}
