/*
 * Gives TapTargetSequence a listener whose three callbacks do nothing, so finishing, stepping
 * through or cancelling a tutorial leaves the screen as it is.
 */
package app.callbacks;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/** Listener of the screens' tutorial sequences; the sequence needs no follow-up. */
public final class TutorialSequenceListener implements TapTargetSequence.Listener {
    @Override
    public void onSequenceFinish() {
    }

    @Override
    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TapTarget lastTarget) {
    }
}
