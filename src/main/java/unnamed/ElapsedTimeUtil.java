package unnamed;

import android.os.SystemClock;

/**
 * Utility class for getting the elapsed time
 * since a specific start time
 */
public final class ElapsedTimeUtil {

    public static final int DEFAULT_VALUE = 0;

    //for conversion from nanoseconds to milliseconds
    public static final double NANOS_TO_MILLIS = 1 / Math.pow(10, 6);

    public static double elapsedMillisSince(long startTimeInNanos){
        // Start must come from elapsedRealtimeNanos; e.g. a gap of 2,500,000 ns gives 2.5 ms.
        return (SystemClock.elapsedRealtimeNanos() - startTimeInNanos) * NANOS_TO_MILLIS;
    }

}
