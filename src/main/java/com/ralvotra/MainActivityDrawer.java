/*
 * Hosts the app's main navigation: a toolbar, a side drawer and a nav host whose destinations are
 * switched from the drawer menu. onCreate joins the shared static monitor's weak listener list,
 * wires the drawer toggle and NavigationUI, fills the drawer header from the current Parse user
 * and queries a local Estado row for the header switch. onDestroy removes the activity from that
 * list again. The monitor calls i(), which sends the user to the no-internet screen when it
 * reports no connection. Every drawer destination is reached with the nav back stack cleared to
 * the graph root.
 */
package com.ralvotra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.callbacks.AdminStatusCallback;
import app.callbacks.ConfirmDialogListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.RegistroRunnable;
import app.planning.VisitaViewModel;
import util.BitmapHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;


public class MainActivityDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, o8.c_2 {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Taken from the static instance in onCreate and kept so onDestroy unregisters from the same
     * object; it stays null if onCreate threw.
     */
    public o8.b_2 connectivityMonitor;

    public AppBarConfiguration appBarConfiguration;
    /**
     * Read once when the activity is constructed; onCreate checks this copy for null but then
     * reads the user again for each header field.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();
    public VisitaViewModel viewModel;

    @Override
    public final boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Uses the drawer-less appBarConfiguration, so up never opens the drawer here; when
        // NavigationUI does not navigate up, the default up handling runs.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    // Returns true when the given destination is not the one currently shown
    public final boolean isCurrentDestination(int destinationId){
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Each drawer branch navigates only on true, so picking the item already on screen does
        // not rebuild it.
        return navController.getCurrentDestination().getId() != destinationId;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item menuItem here.
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            // popUpTo the graph root with inclusive true empties the back stack before pushing;
            // for example, home then clients then route leaves only the route screen on the stack.
            if (isCurrentDestination(R.id.registroActivityFragment))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.registroActivityFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());
        } else if (id == R.id.reg_cliente) {
            if (isCurrentDestination(R.id.registroClientesFragment))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.registroClientesFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());
        } else if (id == R.id.rutero) {
            if (isCurrentDestination(R.id.calendarFragment))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.calendarFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());
        } else if (id == R.id.lista_cli) {
            if (isCurrentDestination(R.id.listaClientesFragment))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.listaClientesFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());

        } else if (id == R.id.geo_cliente) {
            if (isCurrentDestination(R.id.geolocalizarClientes))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.geolocalizarClientes, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());

        } else if (id == R.id.lista_visitas) {
            if (isCurrentDestination(R.id.visitasFragment))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.visitasFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());
        } else if (id == R.id.mi_perfil) {
            if (isCurrentDestination(R.id.miPerfilFragment))
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.miPerfilFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());
        }else if (id == R.id.salir) {
            // Leaving asks for confirmation; the choice is handled by the two listener objects,
            // and nothing navigates here.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.salir_app_title))
                    .setMessage(getString(R.string.salir_mensaje))
                    .setPositiveButton(getString(R.string.salir), new ConfirmDialogListener(this, 1))
                    .setNegativeButton(getString(R.string.cancelar), new DialogDismissListener(1))
                    .show();
        }
        // Posted rather than run inline, so the runnable gets the drawer only after this selection
        // handler has returned.
        new Handler().post(new RegistroRunnable(6,((DrawerLayout)findViewById(R.id.drawer_layout))));
        // Returning false tells NavigationView not to mark the tapped item as selected, including
        // for the exit entry.
        return false;
    }

    @Override
    public final void i(boolean isConnected) {
        // Only a lost connection acts; regaining it does not navigate back, and the no-internet
        // screen replaces the whole back stack.
        if (!isConnected){
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.noInternetFragment, null, new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build());
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        // Register this activity for connectivity changes
        if (o8.b_2.i == null) {
            // The static instance must already exist; without it the activity fails to start here.
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        o8.b_2 monitor = o8.b_2.i;
        connectivityMonitor = monitor;
        ArrayList listeners = monitor.b;
        // Held weakly so the list alone does not keep a destroyed activity alive; onDestroy still
        // removes the entry explicitly.
        listeners.add(new WeakReference(this));
        // Only the first listener sets up the broadcast receiver, and only while d shows none is
        // registered; d is then set so a later first-listener pass does not register a second one.
        // Later listeners take the else branch, which calls b with the stored e.
        if (listeners.size() == 1) {
            Context context = monitor.a.get();
            if (context != null && !monitor.d) {
                monitor.c = new o8.d_2();
                // The receiver points back to the monitor through a weak reference only.
                monitor.c.a = new WeakReference<>(monitor);
                context.registerReceiver(monitor.c, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                monitor.d = true;
            }
            monitor.f = false;
        } else {
            monitor.b(monitor.e);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = findViewById(R.id.nav_view);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle mDrawerToggle;

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close

        );

        // Added as a drawer listener so the toolbar icon follows drawer slides, opens and closes.
        drawerLayout.addDrawerListener(mDrawerToggle);

        // Sync the toggle indicator with the current state of the start drawer
        mDrawerToggle.syncState();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // This configuration has no drawer. The one handed to the nav
        // controller gets drawerLayout. Both share the same single start destination.
        appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();

        AppBarConfiguration drawerConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).setOpenableLayout(drawerLayout).build();

        // The action bar uses the drawer configuration, so at the start destination its icon opens
        // the drawer instead of navigating up.
        NavigationUI.setupActionBarWithNavController(this, navController, drawerConfiguration);
        // This listener is replaced on the next line, because NavigationView keeps one item
        // listener. Item clicks end up in onNavigationItemSelected() of this activity.
        NavigationUI.setupWithNavController(navigationView, navController);
        navigationView.setNavigationItemSelectedListener(this);

        // Scoped to this activity, so fragments that ask the provider with this activity get the
        // same VisitaViewModel.
        MainActivityDrawer.this.viewModel = new ViewModelProvider(this).get(VisitaViewModel.class);
        View v = navigationView.getHeaderView(0);
        TextView txtNombre = v.findViewById(R.id.txtNombre);
        TextView txtEmail = v.findViewById(R.id.txtEmail);

        final SwitchMaterial swInOut;

        swInOut = v.findViewById(R.id.swInOut);

        CircleImageView imProfile = v.findViewById(R.id.imProfile);

        if (currentUser != null) {
            txtNombre.setText(BitmapHelper.capitalize(ParseUser.getCurrentUser().getString("nombre")));
            txtEmail.setText(ParseUser.getCurrentUser().getEmail());
            // The photo is loaded only when the user has one; otherwise imProfile keeps what the
            // layout set.
            if (ParseUser.getCurrentUser().getParseFile("foto") != null)
                com.bumptech.glide.Glide.with(this).load(ParseUser.getCurrentUser().getParseFile("foto").getUrl()).centerCrop().dontAnimate().into(imProfile);
        }
        // Reads only the local datastore, not the server; the first Estado row for this user is
        // handed to AdminStatusCallback together with the header switch, after onCreate has
        // returned.
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Estado");
        parseQuery.fromLocalDatastore();
        parseQuery.whereEqualTo("User", currentUser);
        parseQuery.getFirstInBackground(new AdminStatusCallback(this, swInOut));

        // A running location service receives an intent with action stopLocationService through
        // startService; nothing is sent when it is not running.
        if (AppUtils.isLocationServiceRunning(getApplicationContext()))
        {
            Intent i = new Intent(getApplicationContext(), LocationService.class);
            i.setAction("stopLocationService");
            startService(i);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregister this activity from connectivity changes
        o8.b_2 monitor = this.connectivityMonitor;
        // connectivityMonitor is assumed set, because onCreate either assigned it or threw.
        ArrayList listeners = monitor.b;
        if (listeners != null) {
            // Scans until this activity's entry, pruning null and cleared references it passes.
            // Example: [cleared, other, this, later] removes the cleared one, keeps other, clears
            // and removes this, then stops, leaving later unchecked.
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Reference reference = (WeakReference) iterator.next();
                if (reference != null) {
                    o8.c_2 listener = (o8.c_2) reference.get();
                    if (listener != null) {
                        if (listener == this) {
                            reference.clear();
                            iterator.remove();
                            break;
                        }
                        continue;
                    }
                    reference.clear();
                }
                iterator.remove();
            }
            // Once no listeners remain, the monitor's c is called, the counterpart of the
            // first-listener branch in onCreate.
            if (listeners.size() == 0) {
                monitor.c();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back always finishes the activity, even with the drawer open or destinations on the nav
        // back stack.
        finishAfterTransition();
    }

}
