/*
 * An options type with no state of its own and one shared INSTANCE. equals and hashCode read only
 * fixed values, so every DefaultOptions equals every other and all share one hash.
 */
package app.client;

import java.util.Arrays;

public final class DefaultOptions {

    public static final DefaultOptions INSTANCE = new DefaultOptions();

    /**
     * Hashes a fixed array, so the result is the same on every call and agrees with equals.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{
                Boolean.FALSE,
                Boolean.FALSE,
                null,
                Boolean.FALSE,
                Boolean.FALSE,
                null,
                null,
                null,
                null
        });
    }

    @Override
    public final boolean equals(Object object) {
        boolean equals;
        if (object == this) {
            return true;
        }
        if (!(object instanceof DefaultOptions)) {
            return false;
        }
        DefaultOptions defaultOptions = (DefaultOptions) object;
        defaultOptions.getClass();
        // Each comparison is between two nulls and is true, so any DefaultOptions that gets this
        // far yields true; null and other types already returned false above.
        equals = java.util.Objects.equals(null, null) && java.util.Objects.equals(null, null) && java.util.Objects.equals(null, null)
                && java.util.Objects.equals(null, null) && java.util.Objects.equals(null, null);
        return equals;
    }
}
