// Stand-in for the app's minified logging library: writes to android.util.Log under one tag.
package g.a;

import android.util.Log;

public final class b_2 {
    private static final String TAG = "LoveLivesHere";

    private b_2() {}

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void a(Throwable t, String message) {
        Log.e(TAG, message, t);
    }

    public static void b(String message) {
        Log.i(TAG, message);
    }

    public static void c(String message) {
        Log.w(TAG, message);
    }
}
