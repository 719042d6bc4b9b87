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
import androidx.fragment.app.i0_2;
import androidx.lifecycle.f0_2;
import androidx.navigation.NavController;
import androidx.navigation.i_2;
import androidx.navigation.j_2;
import androidx.navigation.j_2$a;
import androidx.navigation.n_2;
import androidx.navigation.p_2;

import app.callbacks.AdminStatusCallback;
import app.callbacks.ConfirmDialogListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.RegistroRunnable;
import app.planning.VisitaViewModel;
import app.util.BitmapHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import f.f_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import z0.v_2;

/**
 * Drawer host screen. The connectivity monitor holds this activity only through a weak reference,
 * added in onCreate and removed in onDestroy.
 */
public class MainActivityDrawer extends f_2 implements NavigationView.a_2, o8.c_2 {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public o8.b_2 connectivityMonitor;

    public c2.c_2 appBarConfiguration;
    public final ParseUser currentUser = ParseUser.getCurrentUser();
    public VisitaViewModel viewModel;

    @Override
    public final boolean D() {
        NavController navController = p_2.a(this);
        c2.c_2 appBarConfiguration = this.appBarConfiguration;
        q1.c_2 drawerLayout = appBarConfiguration.b;
        i_2 currentDestination = navController.d();
        if (drawerLayout != null && currentDestination != null) {
            i_2 destination = currentDestination;
            while (destination != null) {
                Set<Integer> topLevelDestinations = appBarConfiguration.a;
                Integer id = destination.g;
                if (topLevelDestinations.contains(id)) {
                    drawerLayout.a();
                    return true;
                }
                destination = destination.f;
            }
        }
        boolean navigatedUp;
        if (navController.e() == 1) {
            // Only one destination on the back stack: relaunch the parent destination through a deep link
            i_2 destination = navController.d();
            int destinationId = destination.g;
            navigatedUp = false;
            j_2 parent = destination.f;
            // Climbs parents until it finds one whose n differs from the id it was reached from. A
            // parent matching that id is skipped and the walk moves up another level.
            while (parent != null) {
                if (parent.n != destinationId) {
                    Bundle args = new Bundle();
                    Activity activity = navController.b;
                    // The original launch intent and its matched arguments are forwarded only when
                    // this activity was started with data. Otherwise the rebuilt stack gets an
                    // empty argument bundle.
                    if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                        args.putParcelable("android-support-nav:controller:deepLinkIntent", activity.getIntent());
                        i_2.a_2 match = navController.d.e(new i0_2(activity.getIntent()));
                        if (match != null) {
                            args.putAll(match.e.a(match.f));
                        }
                    }
                    Context context = navController.a_5;
                    Intent intent;
                    // When the context is an Activity, the relaunch targets that same class.
                    // Otherwise it uses the package's launch intent, or an empty Intent if there
                    // is none.
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    intent.addFlags(268468224);
                    j_2 graph = navController.f();
                    int targetId = parent.g;
                    if (graph != null) {
                        // Breadth-first search of the whole graph for the parent's id. The search
                        // stops at the first match, so with duplicate ids the shallowest node
                        // wins.
                        ArrayDeque<i_2> queue = new ArrayDeque<>();
                        queue.add(graph);
                        i_2 target = null;
                        while (!queue.isEmpty() && target == null) {
                            i_2 node = queue.poll();
                            if (node.g == targetId) {
                                target = node;
                                continue;
                            }
                            if (node instanceof j_2) {
                                j_2$a children = new j_2$a((j_2) node);
                                while (children.hasNext()) {
                                    queue.add((i_2) children.next());
                                }
                            }
                        }
                        // An id that is absent from the graph throws instead of silently doing
                        // nothing.
                        if (target == null) {
                            String name = i_2.d(context, targetId);
                            throw new IllegalArgumentException("Navigation destination " + name
                                    + " cannot be found in the navigation graph " + graph);
                        }
                        intent.putExtra("android-support-nav:controller:deepLinkIds", target.b());
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args);
                    // Reached only when the graph is null, because a found target always sets the
                    // ids. The message depends on that null.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        if (graph == null) {
                            throw new IllegalStateException("You must call setGraph() before constructing the deep link");
                        }
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    v_2 taskStackBuilder = new v_2(context);
                    Intent launchIntent = new Intent(intent);
                    ComponentName component = launchIntent.getComponent();
                    if (component == null) {
                        component = launchIntent.resolveActivity(taskStackBuilder.f.getPackageManager());
                    }
                    if (component != null) {
                        taskStackBuilder.a(component);
                    }
                    ArrayList<Intent> intents = taskStackBuilder.e;
                    intents.add(launchIntent);
                    // Every intent in the stack carries the original intent, not just the last
                    // one.
                    for (int i = 0; i < intents.size(); i++) {
                        intents.get(i).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStackBuilder.b();
                    // The rebuilt stack is started before this activity finishes, so the task is
                    // never left empty.
                    if (activity != null) {
                        activity.finish();
                    }
                    navigatedUp = true;
                    // Only the first qualifying parent is used. If none qualifies, navigatedUp
                    // stays false and the superclass gets the press.
                    break;
                }
                destinationId = parent.g;
                parent = parent.f;
            }
        } else {
            navigatedUp = navController.i();
        }
        return navigatedUp || super.D();
    }

    // Returns true when the given destination is not the one currently shown
    public final boolean isCurrentDestination(int destinationId){
        NavController navController = p_2.a(this);
        return navController.d().g != destinationId;
    }

    @Override
    public final boolean d(@NonNull MenuItem menuItem) {
        // Handle navigation view item menuItem here.
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            if (isCurrentDestination(R.id.registroActivityFragment))
                p_2.a(this).g(R.id.registroActivityFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));
        } else if (id == R.id.reg_cliente) {
            if (isCurrentDestination(R.id.registroClientesFragment))
                p_2.a(this).g(R.id.registroClientesFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));
        } else if (id == R.id.rutero) {
            if (isCurrentDestination(R.id.calendarFragment))
                p_2.a(this).g(R.id.calendarFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));
        } else if (id == R.id.lista_cli) {
            if (isCurrentDestination(R.id.listaClientesFragment))
                p_2.a(this).g(R.id.listaClientesFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));

        } else if (id == R.id.geo_cliente) {
            if (isCurrentDestination(R.id.geolocalizarClientes))
                p_2.a(this).g(R.id.geolocalizarClientes, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));

        } else if (id == R.id.lista_visitas) {
            if (isCurrentDestination(R.id.visitasFragment))
                p_2.a(this).g(R.id.visitasFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));
        } else if (id == R.id.mi_perfil) {
            if (isCurrentDestination(R.id.miPerfilFragment))
                p_2.a(this).g(R.id.miPerfilFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));
        }else if (id == R.id.salir) {
            // Exit asks for confirmation first, and nothing closes until the positive button is
            // pressed.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.salir_app_title))
                    .setMessage(getString(R.string.salir_mensaje))
                    .setPositiveButton(getString(R.string.salir), new ConfirmDialogListener(this, 1))
                    .setNegativeButton(getString(R.string.cancelar), new DialogDismissListener(1))
                    .show();
        }
        // Posted rather than run inline so it executes after this selection returns. This happens
        // for every item, including exit and unknown ids.
        new Handler().post(new RegistroRunnable(6,((DrawerLayout)findViewById(R.id.drawer_layout))));
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public final void i(boolean isConnected) {
        // Only loss of connectivity navigates. Regaining it leaves the current screen as it is.
        if (!isConnected){
            p_2.a(this).g(R.id.noInternetFragment, null, new n_2(false, R.id.navigation_graph_main, true, -1, -1, -1, -1));
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        // Register this activity for connectivity changes
        if (o8.b_2.i == null) {
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        o8.b_2 monitor = o8.b_2.i;
        connectivityMonitor = monitor;
        ArrayList listeners = monitor.b;
        // A weak reference, so the monitor's list never keeps a destroyed activity alive.
        listeners.add(new WeakReference(this));
        // Only the first listener registers the broadcast receiver, and the d flag prevents a
        // second registration. Later listeners skip this.
        if (listeners.size() == 1) {
            Context context = monitor.a.get();
            if (context != null && !monitor.d) {
                monitor.c = new o8.d_2();
                monitor.c.a = new WeakReference<>(monitor);
                context.registerReceiver(monitor.c, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                monitor.d = true;
            }
            monitor.f = false;
        } else {
            monitor.b(monitor.e);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        B().x(toolbar);

        NavigationView navigationView = findViewById(R.id.nav_view);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        f.c_2 mDrawerToggle;

        mDrawerToggle = new f.c_2(
                this,
                drawerLayout,
                toolbar

        );

        // The listener list is created lazily, on the first toggle added.
        if (drawerLayout.x == null) {
            drawerLayout.x = new ArrayList<>();
        }
        drawerLayout.x.add(mDrawerToggle);

        // Sync the toggle indicator with the current state of the start drawer
        DrawerLayout toggleLayout = mDrawerToggle.b;
        View startDrawer = toggleLayout.f(8388611);
        mDrawerToggle.e((startDrawer != null ? DrawerLayout.o(startDrawer) : false) ? 1.0F : 0.0F);
        View startDrawerAfterSync = toggleLayout.f(8388611);
        int contentDescription = (startDrawerAfterSync != null ? DrawerLayout.o(startDrawerAfterSync) : false) ? mDrawerToggle.e : mDrawerToggle.d;
        boolean warnedIconHidden = mDrawerToggle.f_4;
        f.c_2.a_2 toggleDelegate = mDrawerToggle.a;
        if (!warnedIconHidden && !toggleDelegate.b()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            mDrawerToggle.f_4 = true;
        }
        toggleDelegate.a(mDrawerToggle.c, contentDescription);

        NavController navController = p_2.a(this);
        // This configuration gets null as its second argument. The one handed to the nav
        // controller gets drawerLayout. Both share the same single start destination.
        i_2 startDestination = c2.f_2.b(navController.f());
        HashSet<Integer> set = new HashSet<>();
        set.add(startDestination.g);
        appBarConfiguration = new c2.c_2(set, null);

        i_2 drawerStartDestination = c2.f_2.b(navController.f());
        HashSet<Integer> set1 = new HashSet<>();
        set1.add(drawerStartDestination.g);
        c2.c_2 drawerConfiguration = new c2.c_2(set1, drawerLayout);

        navController.a(new c2.b_2(this, drawerConfiguration));
        // This listener is replaced two lines later, because NavigationView keeps one item
        // listener. Item clicks end up in d() of this activity.
        navigationView.setNavigationItemSelectedListener(new c2.d_2(navController, navigationView));
        navController.a(new c2.e(new WeakReference<>(navigationView), navController));
        navigationView.setNavigationItemSelectedListener(this);

        MainActivityDrawer.this.viewModel = new f0_2(this).a(VisitaViewModel.class);
        // The profile views live in the first child of the header container.
        View v = navigationView.k.f.getChildAt(0);
        TextView txtNombre = v.findViewById(R.id.txtNombre);
        TextView txtEmail = v.findViewById(R.id.txtEmail);

        final SwitchMaterial swInOut;

        swInOut = v.findViewById(R.id.swInOut);

        CircleImageView imProfile = v.findViewById(R.id.imProfile);

        // The profile is filled only for a logged-in user. The photo loads only when "foto" is
        // set.
        if (currentUser != null) {
            txtNombre.setText(BitmapHelper.formatText(ParseUser.getCurrentUser().getString("nombre")));
            txtEmail.setText(ParseUser.getCurrentUser().getEmail());
            if (ParseUser.getCurrentUser().getParseFile("foto") != null)
                com.bumptech.glide.b_2.c(this).g(this).m(ParseUser.getCurrentUser().getParseFile("foto").getUrl()).e().j().v(imProfile);
        }
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Estado");
        // Reads only the local datastore, so this lookup makes no network request.
        parseQuery.fromLocalDatastore();
        parseQuery.whereEqualTo("User", currentUser);
        parseQuery.getFirstInBackground(new AdminStatusCallback(this, swInOut));

        // A location service that is already running gets a stop action whenever this activity is
        // created.
        if (AppUtils.isMyServiceRunning(getApplicationContext()))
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
        ArrayList listeners = monitor.b;
        if (listeners != null) {
            // Cleared references are pruned while scanning. The scan stops at this activity's
            // entry, so entries after it are not examined.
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
            // The last listener leaving lets the monitor release its receiver.
            if (listeners.size() == 0) {
                monitor.c();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back finishes the whole activity instead of popping the navigation back stack.
        finishAfterTransition();
    }

}
