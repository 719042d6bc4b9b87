/*
 * Moves from the register screen to the login screen through the navigation controller that owns
 * the clicked view.
 */
package app.callbacks;

import android.view.View;

import com.ralvotra.R;

public final class NavigateToLoginListener implements View.OnClickListener{
	public NavigateToLoginListener() {}

	@Override
	public final void onClick(View view) {
				androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_registerFragment_to_loginFragment, null, null);
	}
}
