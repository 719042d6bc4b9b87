// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.LocationRequest.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class keeps the request's settings, made with the real LocationRequest.Builder.
package com.google.android.gms.location;

public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final long minUpdateIntervalMillis;
    private final float minUpdateDistanceMeters;
    private final int maxUpdates;
    private final int granularity;

    private LocationRequest(Builder b) {
        priority = b.priority;
        intervalMillis = b.intervalMillis;
        minUpdateIntervalMillis = b.minUpdateIntervalMillis == Builder.IMPLICIT_MIN_UPDATE_INTERVAL
                ? b.intervalMillis : Math.min(b.minUpdateIntervalMillis, b.intervalMillis);
        minUpdateDistanceMeters = b.minUpdateDistanceMeters;
        maxUpdates = b.maxUpdates;
        granularity = b.granularity;
    }

    public int getPriority() {
        return priority;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public int getMaxUpdates() {
        return maxUpdates;
    }

    @Override
    public String toString() {
        return "Request[priority=" + priority + ", interval=" + intervalMillis + "ms, minUpdateInterval="
                + minUpdateIntervalMillis + "ms, minUpdateDistance=" + minUpdateDistanceMeters + "m, granularity="
                + granularity + ", maxUpdates=" + maxUpdates + "]";
    }

    public static final class Builder {
        public static final long IMPLICIT_MIN_UPDATE_INTERVAL = -1L;

        private int priority;
        private long intervalMillis;
        private long minUpdateIntervalMillis = IMPLICIT_MIN_UPDATE_INTERVAL;
        private float minUpdateDistanceMeters;
        private int maxUpdates = Integer.MAX_VALUE;
        private int granularity = Granularity.GRANULARITY_PERMISSION_LEVEL;

        public Builder(long intervalMillis) {
            this(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis);
        }

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float minUpdateDistanceMeters) {
            this.minUpdateDistanceMeters = minUpdateDistanceMeters;
            return this;
        }

        /**
         * No range checks here, unlike the real builder, which throws IllegalArgumentException for
         * a maxUpdates that is not positive.
         */
        public Builder setMaxUpdates(int maxUpdates) {
            this.maxUpdates = maxUpdates;
            return this;
        }

        public Builder setGranularity(int granularity) {
            this.granularity = granularity;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
