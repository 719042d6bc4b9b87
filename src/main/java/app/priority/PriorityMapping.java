/*
 * Maps each Priority to a fixed int from 0 to 2, and back again. The static block fills
 * valueByPriority first and then derives priorityByValue from it, so the two maps always hold the
 * same pairs.
 */
package app.priority;

import android.util.SparseArray;

import app.callbacks.CallbackUtils;

import java.util.EnumMap;

public final class PriorityMapping {
    /** The transport priorities (com.google.android.datatransport.Priority, not served). */
    public enum Priority { DEFAULT, VERY_LOW, HIGHEST }

    public static final SparseArray<Priority> priorityByValue = new SparseArray<Priority>();
    public static final EnumMap<Priority, Integer> valueByPriority = new EnumMap<Priority, Integer>(Priority.class);

    /**
     * Looks up the int, so 1 gives VERY_LOW; a value with no entry, such as 3, throws
     * IllegalArgumentException.
     */
    public static Priority fromValue(int n) {
        Priority jobPriority = priorityByValue.get(n);
        if (jobPriority != null) {
            return jobPriority;
        }
        throw new IllegalArgumentException(CallbackUtils.concatInt("Unknown Priority for value ", n));
    }

    public static int toValue(Priority jobPriority) {
        Integer n = valueByPriority.get(jobPriority);
        if (n == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + jobPriority);
        }
        return n;
    }

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // EnumMap iterates in declaration order, so the keys 0, 1 and 2 are appended in ascending
        // order.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }
}
