/*
 * Shorthand for android.util.Log at error and info level, with a tag the caller chooses.
 */
package obdetor.social;

import android.util.Log;

public class LogUtil {

    public static void logerror(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loginfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
