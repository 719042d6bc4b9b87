// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.CurrentLocationRequest.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class keeps the settings of a one-off location request (FusedLocationProviderClient.getCurrentLocation).
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    private final long maxUpdateAgeMillis;
    private final int priority;
    private final long durationMillis;

    private CurrentLocationRequest(long maxUpdateAgeMillis, int granularity, int priority, long durationMillis) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.priority = priority;
        this.durationMillis = durationMillis;
    }

    public long getMaxUpdateAgeMillis() {
        return maxUpdateAgeMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public static final class Builder {
        private long maxUpdateAgeMillis = 60000L;
        private int granularity = Granularity.GRANULARITY_PERMISSION_LEVEL;
        private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
        private long durationMillis = Long.MAX_VALUE;

        public Builder() {
        }

        public Builder setMaxUpdateAgeMillis(long maxUpdateAgeMillis) {
            this.maxUpdateAgeMillis = maxUpdateAgeMillis;
            return this;
        }

        /**
         * The granularity argument is ignored and build() always passes the permission-level
         * default, whereas the real builder keeps the value given.
         */
        public Builder setGranularity(int granularity) {
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(maxUpdateAgeMillis, granularity, priority, durationMillis);
        }
    }
}
