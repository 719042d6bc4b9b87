/*
 * Resets Parse's static state and grants ACCESS_NETWORK_STATE before the inherited onCreate runs,
 * so each test's Application starts from the same clean Parse state.
 */
package com.ralvotra;

import android.Manifest;

import com.parse.ParseTestReset;

import org.robolectric.Shadows;

/**
 * The app's Application with Parse's static state cleared first, so each test starts as a fresh process, and
 * the normal permission that a device grants at install time (Parse's saveEventually needs it).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ParseTestReset.reset();
        o8.b_2.i = null; // the connectivity monitor's instance, so it watches this Application
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
