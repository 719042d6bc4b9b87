/*
 * Drives the login screen, with links to password recovery and registration through the navigation
 * graph. A sign-in tap checks that both fields are filled, swaps the form for a progress bar and,
 * after a 3 second delay on a Handler, calls Parse login. onLoginResult then either sets up the
 * signed-in session or shows an error dialog. Setup ties the push installation to the user and
 * city, creates notification channel "1981", pins local status objects and subscribes to the
 * "Asesor" push channel. It then navigates to the main drawer and finishes the hosting
 * MainActivity.
 */
package com.ralvotra;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.callbacks.DialogDismissListener;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseUser;

import java.util.Objects;

public class LoginFragment extends Fragment implements View.OnClickListener
{
    public View rootView;
    public Context context;
    public EditText emailInput;
    public EditText passwordInput;
    public LinearLayout loginForm;
    public ProgressBar loadingBar;
    /**
     * Replaced on each sign-in tap; onDetach clears its queued callbacks.
     */
    public Handler handler;

    public static final int DEFAULT_STATE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        context = rootView.getContext();

        loginForm = rootView.findViewById(R.id.login_form);
        loadingBar = rootView.findViewById(R.id.login_progress_login);
        emailInput = rootView.findViewById(R.id.edEmailLogin);
        passwordInput = rootView.findViewById(R.id.edPasswordLogin);
        TextView forgot = rootView.findViewById(R.id.forgot_pass);
        Button registerButton = rootView.findViewById(R.id.register_button);
        Button loginButton = rootView.findViewById(R.id.sign_in_button);

        forgot.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        if (handler != null)
        {
            // A null token clears every callback and message, so a login still waiting out its
            // delay never starts after the fragment leaves its activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        NavController navController;

        if (id == R.id.forgot_pass)
        {
            navController = Navigation.findNavController(v);
            navController.navigate(R.id.action_loginFragment_to_forgotPassFragment,null,null);
        }
        else if (id == R.id.register_button)
        {
            navController = Navigation.findNavController(v);
            navController.navigate(R.id.action_loginFragment_to_registerFragment, null, null);
        }
        else if (id == R.id.sign_in_button)
        {
            String email = emailInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Email is checked first, so when both fields are empty only the email field shows an
            // error.
            if (TextUtils.isEmpty(email))
            {
                emailInput.setError(context.getString(R.string.campo_requerido));
            }
            else if (TextUtils.isEmpty(password))
            {
                passwordInput.setError(context.getString(R.string.campo_requerido));
            }
            else
            {
                showProgress(true);
                // The no-argument Handler binds to the current thread's looper, here the main
                // thread, so the delayed call runs on the UI thread.
                handler = new Handler();
                // email and password are captured when the button is tapped, so edits made during
                // the 3000 ms wait do not change what is sent.
                handler.postDelayed(() ->
                        ParseUser.logInInBackground(email, password, (user, e) -> onLoginResult(this, user, e)), 3000);
            }
        }
    }

    /**
     * Static, with the fragment passed explicitly; a non-null user takes the success branch,
     * otherwise the message is read from e.
     */
    public static void onLoginResult(LoginFragment loginFragment, ParseUser user, ParseException e)
    {
        if (user != null)
        {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("user", user);
            // requireNonNull throws NullPointerException when the user has no Ciudad, ending setup
            // before the installation is saved.
            String ciudadUsuario = Objects.requireNonNull(user.getString("Ciudad"));
            installation.put("Ciudad", ciudadUsuario);
            // Queued, so the installation save is retried if the device is offline.
            installation.saveEventually();

            // LocationService checks for this same channel id, so whichever side creates it first
            // fixes its importance.
            final String CHANNEL_ONE_ID = "1981";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                String CHANNEL_ONE_NAME = loginFragment.getString(R.string.channel_name);
                CharSequence name160 = loginFragment.getString(R.string.channel_description);

                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(name160.toString());

                NotificationManager notificationManager = loginFragment.context.getSystemService(NotificationManager.class);
                if (notificationManager != null)
                {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            // Each object below is pinned only to the local datastore. EstadoVisita, Almuerzo,
            // Banco and Oficina get visitaAbierta false, and Estado gets activo true.
            Boolean bFalse = Boolean.FALSE;
            ParseObject estadoVisita = new ParseObject("EstadoVisita");
            estadoVisita.put("User", user);
            estadoVisita.put("visitaAbierta", bFalse);
            estadoVisita.pinInBackground();

            estadoVisita = new ParseObject("Almuerzo");
            estadoVisita.put("User", user);
            estadoVisita.put("visitaAbierta", bFalse);
            estadoVisita.pinInBackground();

            estadoVisita = new ParseObject("Banco");
            estadoVisita.put("User", user);
            estadoVisita.put("visitaAbierta", bFalse);
            estadoVisita.pinInBackground();

            estadoVisita = new ParseObject("Oficina");
            estadoVisita.put("User", user);
            estadoVisita.put("visitaAbierta", bFalse);
            estadoVisita.pinInBackground();

            estadoVisita = new ParseObject("Estado");
            estadoVisita.put("User", user);
            estadoVisita.put("activo", Boolean.TRUE);
            estadoVisita.pinInBackground();

            // Unlike the objects above, pushHomeEnviado carries no User field.
            estadoVisita = new ParseObject("pushHomeEnviado");
            estadoVisita.put("enviado", bFalse);
            estadoVisita.pinInBackground();

            ParsePush.subscribeInBackground("Asesor");

            NavController navController1;
            navController1 = Navigation.findNavController(loginFragment.rootView);
            // Navigation happens before the hosting activity is finished below.
            navController1.navigate(R.id.action_loginFragment_to_mainActivityDrawer, null, null);

            // The cast throws ClassCastException if the view's context is not a MainActivity.
            loginFragment.showProgress(false);
            ((MainActivity) loginFragment.rootView.getContext()).finish();
        }
        else
        {
            loginFragment.showProgress(false);
            String message = e.getMessage();
            // context is null only if onCreateView never ran, in which case no dialog is shown.
            if (loginFragment.context != null)
            {
                AlertDialog.Builder plus = new AlertDialog.Builder(loginFragment.context).setTitle(loginFragment.getString(R.string.error_login));
                // Joins the error label and the exception text with a single space.
                String sb = loginFragment.context.getString(R.string.error) +
                        " " + message;
                plus.setMessage(sb).setPositiveButton(loginFragment.context.getString(R.string.reintentar), new DialogDismissListener(DEFAULT_STATE)).show();
            }
        }
    }

    public final void showProgress(final boolean show)
    {
        // The bar and the form are always set opposite to each other, so exactly one of them is
        // visible.
        loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
        loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
