/*
 * Holds one step's view, texts and styling, set through its fields or through icon, and converts
 * them into a TapTarget when the sequence is built. view, title and description are fixed at
 * construction.
 */
package tutorial;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/**
 * One step of a screen tutorial, shown with TapTargetView: the colours are colour resource ids
 * (textColor, outlineColor = outer circle, targetCircleColor, titleTextColor,
 * descriptionTextColor); focusAnimation tints the target.
 */
public class TutorialStep {
    public final View view;
    public final String title;
    public final String description;
    /**
     * Colour fields left unset stay 0 and are passed to TapTarget as 0.
     */
    public int textColor;
    public int outlineColor;
    public int targetCircleColor;
    public int titleTextColor;
    public int descriptionTextColor;
    public boolean focusAnimation;
    public Drawable icon;

    public TutorialStep(View view, String title, String description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    /**
     * Returns this, so the call can be chained straight after the constructor.
     */
    public TutorialStep icon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public TapTarget toTapTarget() {
        TapTarget target = TapTarget.forView(view, title, description)
                .textColor(textColor)
                .outerCircleColor(outlineColor)
                .targetCircleColor(targetCircleColor)
                .titleTextColor(titleTextColor)
                .descriptionTextColor(descriptionTextColor)
                .tintTarget(focusAnimation);
        // The icon is applied only when one was given, so steps without one keep TapTarget's
        // default.
        return icon != null ? target.icon(icon) : target;
    }
}
