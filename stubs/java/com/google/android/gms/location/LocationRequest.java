// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.LocationRequest.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class keeps the request's settings, made with the real LocationRequest.Builder.
package com.google.android.gms.location;

public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final long minUpdateIntervalMillis;
    private final float minUpdateDistanceMeters;
    private final long maxUpdateDelayMillis;
    private final int maxUpdates;
    private final long durationMillis;
    private final int granularity;
    private final boolean waitForAccurateLocation;
    private final long maxUpdateAgeMillis;

    private LocationRequest(Builder b) {
        priority = b.priority;
        intervalMillis = b.intervalMillis;
        minUpdateIntervalMillis = b.minUpdateIntervalMillis == Builder.IMPLICIT_MIN_UPDATE_INTERVAL
                ? b.intervalMillis : Math.min(b.minUpdateIntervalMillis, b.intervalMillis);
        minUpdateDistanceMeters = b.minUpdateDistanceMeters;
        maxUpdateDelayMillis = b.maxUpdateDelayMillis;
        maxUpdates = b.maxUpdates;
        durationMillis = b.durationMillis;
        granularity = b.granularity;
        waitForAccurateLocation = b.waitForAccurateLocation;
        maxUpdateAgeMillis = b.maxUpdateAgeMillis == Builder.IMPLICIT_MAX_UPDATE_AGE ? b.intervalMillis : b.maxUpdateAgeMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public long getMaxUpdateDelayMillis() {
        return maxUpdateDelayMillis;
    }

    public int getMaxUpdates() {
        return maxUpdates;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public int getGranularity() {
        return granularity;
    }

    public boolean isWaitForAccurateLocation() {
        return waitForAccurateLocation;
    }

    public long getMaxUpdateAgeMillis() {
        return maxUpdateAgeMillis;
    }

    @Override
    public String toString() {
        return "Request[priority=" + priority + ", interval=" + intervalMillis + "ms, minUpdateInterval="
                + minUpdateIntervalMillis + "ms, minUpdateDistance=" + minUpdateDistanceMeters + "m, granularity="
                + granularity + ", maxUpdates=" + maxUpdates + "]";
    }

    public static final class Builder {
        public static final long IMPLICIT_MIN_UPDATE_INTERVAL = -1L;
        public static final long IMPLICIT_MAX_UPDATE_AGE = -1L;

        private int priority;
        private long intervalMillis;
        private long minUpdateIntervalMillis = IMPLICIT_MIN_UPDATE_INTERVAL;
        private float minUpdateDistanceMeters;
        private long maxUpdateDelayMillis;
        private int maxUpdates = Integer.MAX_VALUE;
        private long durationMillis = Long.MAX_VALUE;
        private int granularity = Granularity.GRANULARITY_PERMISSION_LEVEL;
        private boolean waitForAccurateLocation;
        private long maxUpdateAgeMillis = IMPLICIT_MAX_UPDATE_AGE;

        public Builder(long intervalMillis) {
            this(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis);
        }

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder(LocationRequest request) {
            priority = request.priority;
            intervalMillis = request.intervalMillis;
            minUpdateIntervalMillis = request.minUpdateIntervalMillis;
            minUpdateDistanceMeters = request.minUpdateDistanceMeters;
            maxUpdateDelayMillis = request.maxUpdateDelayMillis;
            maxUpdates = request.maxUpdates;
            durationMillis = request.durationMillis;
            granularity = request.granularity;
            waitForAccurateLocation = request.waitForAccurateLocation;
            maxUpdateAgeMillis = request.maxUpdateAgeMillis;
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

        public Builder setMaxUpdateDelayMillis(long maxUpdateDelayMillis) {
            this.maxUpdateDelayMillis = maxUpdateDelayMillis;
            return this;
        }

        public Builder setMaxUpdates(int maxUpdates) {
            this.maxUpdates = maxUpdates;
            return this;
        }

        public Builder setDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public Builder setGranularity(int granularity) {
            this.granularity = granularity;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            this.waitForAccurateLocation = waitForAccurateLocation;
            return this;
        }

        public Builder setMaxUpdateAgeMillis(long maxUpdateAgeMillis) {
            this.maxUpdateAgeMillis = maxUpdateAgeMillis;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
