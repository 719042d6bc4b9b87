package com.ralvotra;

import com.parse.ParseTestReset;

/** The app's Application with Parse's static state cleared first, so each test starts as a fresh process. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ParseTestReset.reset();
        o8.b_2.i = null; // the connectivity monitor's instance, so it watches this Application
        super.onCreate();
    }
}
