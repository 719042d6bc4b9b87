package com.ralvotra;

import com.parse.ParseTestReset;

/** The app's Application with Parse's static state cleared first, so each test starts as a fresh process. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ParseTestReset.reset();
        super.onCreate();
    }
}
