// Stands in for ExoPlayer's Util.binarySearchFloor, always kept in bounds.
package app.media;

import java.util.Arrays;

public final class ArraySearch {
    /**
     * The index of the last element below value (at or below it when inclusive), 0 when there is
     * none.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }
}
