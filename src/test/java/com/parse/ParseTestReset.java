/*
 * Lives in com.parse to reach package-private calls. It tears down Parse and its local datastore,
 * so a later Parse.initialize starts from a cleared SDK.
 */
package com.parse;

/** Clears the Parse SDK's static state between Robolectric tests (its reset calls are package-private). */
public final class ParseTestReset {
    private ParseTestReset() {
    }

    public static void reset() {
        Parse.destroy();
        Parse.disableLocalDatastore();
    }
}
