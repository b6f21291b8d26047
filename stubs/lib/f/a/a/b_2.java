// Stand-in for the minified image picker library: picks an image through the system chooser and
// copies it into the app's cache dir.
package f.a.a;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class b_2 {
    private static final int REQUEST_CODE = 7459;
    private static int type;

    private b_2() {}

    public static void a(Activity activity, String title, int type) {
        b_2.type = type;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, title), REQUEST_CODE);
    }

    public static void a(int requestCode, int resultCode, Intent data, Activity activity, a_2 callbacks) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callbacks.a(b_3.GALLERY, type);
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            File file = File.createTempFile("image", null, activity.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            callbacks.a(file, b_3.GALLERY, type);
        } catch (Exception e) {
            callbacks.a(e, b_3.GALLERY, type);
        }
    }

    /** Where the image came from. */
    public enum b_3 {
        GALLERY
    }
}
