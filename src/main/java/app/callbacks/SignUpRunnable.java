/*
 * Builds a new Parse user from the registration form's values and starts an asynchronous sign-up,
 * passing the result to SignUpSaveCallback with mode 0. The email is used both as the username and
 * as the email address.
 */
package app.callbacks;

import android.view.View;

import com.ralvotra.RegisterFragment;
import com.parse.ParseUser;

import java.util.List;

public final class SignUpRunnable implements Runnable {


    //TODO generizar phone address password email cities
    private final String phone;
    private final String address;
    private final String password;
    private final String email;
    private final View view;
    private final RegisterFragment fragment;
    private final String name;
    private final List cities;

    public SignUpRunnable(RegisterFragment fragment, String name, String email, List cities, String phone, String address, String password, View view) {
        this.fragment = fragment;
        this.name = name;
        this.email = email;
        this.cities = cities;
        this.phone = phone;
        this.address = address;
        this.password = password;
        this.view = view;
    }

    @Override
    public void run() {

        //TODO vuelve generizable y mantenible

        int default_code = RegisterFragment.DEFAULT_CODE;
        // Only the first city is stored as Ciudad. An empty list throws IndexOutOfBoundsException
        // before any user is created.
        String string_class = (String) this.cities.get(0);
        ParseUser parseUser = new ParseUser();
        parseUser.setUsername(this.email);
        parseUser.setPassword(this.password);
        parseUser.setEmail(this.email);
        parseUser.put("nombre", this.name);
        // profileFile is read from the fragment when run executes, not when this runnable is
        // constructed.
        parseUser.put("foto", this.fragment.profileFile);
        parseUser.put("telefono", this.phone);
        parseUser.put("Estado", "ACTIVO");
        parseUser.put("Ciudad", string_class);
        parseUser.put("domicilio", this.address);
        // The chosen city and the view are passed to the callback along with the new user.
        parseUser.signUpInBackground(new SignUpSaveCallback(this.fragment, parseUser, string_class, this.view, 0));
    }
}
