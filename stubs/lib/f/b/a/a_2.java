// Stand-in for the minified runtime-permission library: checks a permission, else requests it and
// hands the answer to the callback kept for it.
package f.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class a_2 {
    private static final int REQUEST_CODE = 7460;
    private static Context context;
    private static b_2 callback;

    private a_2() {}

    public static void a(Context context) {
        a_2.context = context.getApplicationContext();
    }

    public static void a(Activity activity, String permission, b_2 callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.b();
        } else {
            a_2.callback = callback;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    public static void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        b_2 answer = callback;
        callback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            answer.b();
        } else {
            answer.a();
        }
    }
}
