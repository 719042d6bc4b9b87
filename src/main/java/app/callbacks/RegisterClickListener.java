/*
 * Handles two buttons on the register screen, chosen by kind. Kind 0 shows the privacy text in a
 * scrollable dialog. Any other kind reads the signup form and checks its fields in a fixed order.
 * Only when every check passes does it show progress and run SignUpRunnable after a delay. Each
 * failed check marks one field or shows one toast and then stops, so the user sees one problem per
 * tap.
 */
package app.callbacks;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralvotra.R;
import com.ralvotra.RegisterFragment;

import java.util.List;

public final class RegisterClickListener implements View.OnClickListener{

	public final RegisterFragment fragment;
	public final int kind;

	public RegisterClickListener(final RegisterFragment fragment, final int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View view) {
		switch (kind){
			case 0:{
				//ir a política de privacidad
				String textoPrivacidad = fragment.getString(R.string.privacidad);
				// The text sits inside a ScrollView so long policy text can scroll within the
				// dialog. The padding of 50 on each side is in pixels, the unit setPadding takes.
				ScrollView scrollView = new ScrollView(fragment.context);
				final TextView textView = new TextView(fragment.context);
				textView.setText(textoPrivacidad);
				textView.setTextSize(14);
				textView.setPadding(50, 50, 50, 50);
				scrollView.addView(textView);
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
				String title = fragment.getString(R.string.politivas_privacidad);
				builder.setTitle(title)
						.setView(scrollView)
						.setPositiveButton(android.R.string.ok, new DialogClickListener(2))
						.show();
			}
			break;
			default:{
				//contiue signup
				final String name = fragment.nameInput.getText().toString().trim().toLowerCase();
				final String email = fragment.emailInput.getText().toString().trim().toLowerCase();
				final String phone = fragment.phoneInput.getText().toString().trim().toLowerCase();
				final String password = fragment.passwordInput.getText().toString().trim();
				final String passwordConf = fragment.confirmPasswordInput.getText()
						.toString().trim();
				final String address = fragment.addressInput.getText().toString();
				final List<String> zones = fragment.zonesInput.getChipValues();

				// Checks run in this order: profile photo, name, email, email format, phone,
				// address, zones, password, confirmation, match, privacy box, and then the
				// selected location.
				if (fragment.profileFile == null) {
					// validar imagen de perfil
					Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.getString(R.string.falta_foto_perfil),
									Toast.LENGTH_LONG)
							.show();
				} else if (TextUtils.isEmpty(name)) {
					fragment.nameInput.setError(fragment.context.getString(R.string.campo_requerido));
				} else if (TextUtils.isEmpty(email)) {
					fragment.emailInput.setError(fragment.context.getString(R.string.campo_requerido));
				} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					fragment.emailInput.setError(fragment.context.getString(R.string.mail_ivalido));
				} else if (TextUtils.isEmpty(phone)) {
					fragment.phoneInput.setError(fragment.context.getString(R.string.campo_requerido));
				} else if (TextUtils.isEmpty(address)) {
					fragment.addressInput.setError(fragment.context.getString(R.string.campo_requerido));
				} else if (zones.isEmpty()) {
					fragment.zonesInput.setError(fragment.context.getString(R.string
							.campo_requerido));
				} else if (TextUtils.isEmpty(password)) {
					fragment.passwordInput.setError(fragment.context.getString(R.string
							.campo_requerido));
				} else if (TextUtils.isEmpty(passwordConf)) {
					fragment.confirmPasswordInput.setError(fragment.context.getString(R.string
							.campo_requerido));
				} else if (!password.equals(passwordConf)) {
					fragment.passwordInput.setError(fragment.context.getString(R.string
							.pass_no_coinciden));
				} else if (!fragment.privacyCheckBox.isChecked()) {
					String message3 = fragment.getString(R.string.error_message_privacidad);
					fragment.privacyCheckBox.setError(message3);
				} else if (fragment.selectedLocation != null) {
					fragment.showProgress(true);
					// new Handler binds to this thread's looper, so SignUpRunnable runs on the
					// click thread about 3000 ms later, with the values read at this tap.
					fragment.handler = new Handler();
					fragment.handler
							.postDelayed(new SignUpRunnable(fragment, name, email, zones, phone,
											address, password, view),
									3000L);
				} else {
					fragment.addressInput.setError(fragment.context.getString(R.string
							.campo_requerido));
				}
			}
			break;
		}
	}
}
