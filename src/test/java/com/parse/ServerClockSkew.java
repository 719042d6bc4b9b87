/*
 * Lives in com.parse so it can register a replacement cloud code controller. The replacement
 * subclasses the SDK's controller, forwards every call, and shifts Date answers in a continuation.
 * install must run before the code under test calls a cloud function.
 */
package com.parse;

import java.util.Date;
import java.util.Map;

import bolts.Task;

/**
 * Test helper: cloud-function answers that are Dates come back shifted by the given time, which is what a
 * device whose clock is that far off sees when it compares its clock with the server's. The call itself
 * still goes to the real backend.
 */
public final class ServerClockSkew {
    private ServerClockSkew() {
    }

    public static void install(final long millis) {
        ParseCorePlugins.getInstance().registerCloudCodeController(new ParseCloudCodeController(ParsePlugins.get().restClient()) {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Task<T> callFunctionInBackground(String name, Map<String, ?> params, String sessionToken) {
                // onSuccess runs only for successful calls, so errors come back unchanged. For
                // example, a millis of 60000 turns a server time T into T plus one minute, and
                // non-Date answers pass through as they are.
                return super.<T>callFunctionInBackground(name, params, sessionToken).onSuccess(task -> {
                    Object answer = task.getResult();
                    return (T) (answer instanceof Date ? new Date(((Date) answer).getTime() + millis) : answer);
                });
            }
        });
    }
}
