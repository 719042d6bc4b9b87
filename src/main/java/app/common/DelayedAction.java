/*
 * Runs a deferred step chosen by kind. Only kind 1 acts: it treats target as a ForgotPassFragment
 * and value as the e-mail address of the reset request.
 */
package app.common;

import com.parse.ParseUser;
import com.ralvotra.ForgotPassFragment;

import app.callbacks.PasswordResetCallback;

/**
 * A step run later from a Handler. Kind 1 asks the backend to mail a password reset to the
 * address and hands the answer to PasswordResetCallback.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;
    public final String value;

    public DelayedAction(Object target, int kind, String value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        // Any other kind makes run do nothing. For kind 1 the target must be a ForgotPassFragment,
        // or the cast throws.
        if (kind == 1) {
            ForgotPassFragment fragment = (ForgotPassFragment) target;
            ParseUser.requestPasswordResetInBackground(value, new PasswordResetCallback(fragment, fragment.context));
        }
    }
}
