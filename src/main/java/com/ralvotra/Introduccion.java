/*
 * Runs the first-run introduction on top of t8.a_2. onCreate reads the "first" flag from the
 * private "ShaPreferences" file. On the first run it stores false so later launches skip ahead;
 * otherwise it starts MainActivity and finishes, though the rest of onCreate still runs. It then
 * sets E.j0 and builds five argument bundles, each attached to a new g_2 and passed to E. G opens
 * MainActivity and closes this activity.
 */
package com.ralvotra;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import t8.g_2;

public class Introduccion extends t8.a_2
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Defaults to true, so a missing key, as on a fresh install or after cleared data, counts
        // as a first run.
        boolean isFirstRun = getSharedPreferences("ShaPreferences", MODE_PRIVATE)
                .getBoolean("first", true);

        SharedPreferences.Editor editor = getSharedPreferences("ShaPreferences",
                MODE_PRIVATE).edit();

        if (isFirstRun)
        {
            editor.putBoolean("first",false);
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so the next read already sees false.
            editor.apply();
        }
        else
        {
            // finish only ends the activity after onCreate returns, so the bundles below are still
            // built on repeat launches.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        E.j0 = true;
        String titleSlide = getString(R.string.tool_label);
        String descSlide = getString(R.string.tool);
        g_2 slide = new g_2();
        // Every bundle uses the same keys and colors; only image, title, description and
        // possible_permission differ from one to the next.
        Bundle bundle = new Bundle();
        bundle.putInt("background_color", R.color.colorPrimary);
        bundle.putInt("buttons_color", R.color.colorAccent);
        bundle.putInt("image", R.drawable.gear);
        bundle.putString("title", titleSlide);
        bundle.putString("description", descSlide);
        // None of the five bundles has a needed_permission array; permissions appear only under
        // possible_permission, in the last two.
        bundle.putStringArray("needed_permission",null);
        bundle.putStringArray("possible_permission", null);
        slide.setArguments(bundle);
        E(slide);

        titleSlide = getString(R.string.ventas);
        descSlide = getString(R.string.ventas_label);
        slide = new g_2();
        bundle = new Bundle();
        bundle.putInt("background_color", R.color.colorPrimary);
        bundle.putInt("buttons_color", R.color.colorAccent);
        bundle.putInt("image", R.drawable.chart);
        bundle.putString("title", titleSlide);
        bundle.putString("description", descSlide);
        bundle.putStringArray("needed_permission",null);
        bundle.putStringArray("possible_permission", null);
        slide.setArguments(bundle);
        E(slide);

        titleSlide = getString(R.string.tiempo);
        descSlide = getString(R.string.tiempo_label);
        slide = new g_2();
        bundle = new Bundle();
        bundle.putInt("background_color", R.color.colorPrimary);
        bundle.putInt("buttons_color", R.color.colorAccent);
        bundle.putInt("image", R.drawable.time);
        bundle.putString("title", titleSlide);
        bundle.putString("description", descSlide);
        bundle.putStringArray("needed_permission",null);
        bundle.putStringArray("possible_permission", null);
        slide.setArguments(bundle);
        E(slide);

        // Camera, storage, contacts, accounts and phone-state permissions, placed in the fourth
        // bundle.
        String[] permissionsStorage = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE};

        titleSlide = getString(R.string.permisiTitle);
        descSlide = getString(R.string.permisos);
        slide = new g_2();
        bundle = new Bundle();
        bundle.putInt("background_color", R.color.colorPrimary);
        bundle.putInt("buttons_color", R.color.colorAccent);
        bundle.putInt("image", R.drawable.permisos);
        bundle.putString("title", titleSlide);
        bundle.putString("description", descSlide);
        bundle.putStringArray("needed_permission",null);
        bundle.putStringArray("possible_permission", permissionsStorage);
        slide.setArguments(bundle);
        E(slide);

        // Fine and coarse location, placed in the fifth and last bundle.
        String[] permissionsLoc = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        titleSlide = getString(R.string.permisoLocTitle);
        descSlide = getString(R.string.permisosLoc);
        slide = new g_2();
        bundle = new Bundle();
        bundle.putInt("background_color", R.color.colorPrimary);
        bundle.putInt("buttons_color", R.color.colorAccent);
        bundle.putInt("image", R.drawable.map);
        bundle.putString("title", titleSlide);
        bundle.putString("description", descSlide);
        bundle.putStringArray("needed_permission",null);
        bundle.putStringArray("possible_permission", permissionsLoc);
        slide.setArguments(bundle);
        E(slide);
    }

    @Override
    public final void G()
    {
        // Same navigation as a repeat launch in onCreate; finishing means Back does not return to
        // this activity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
