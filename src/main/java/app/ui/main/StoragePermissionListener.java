/*
 * Callback passed to f.b.a.a_2.a when storage permission is requested. a() shows a toast and
 * cancels the activity's pending file callback. b() starts the image chooser with the same call
 * FileChooserChromeClient makes when permission is already held.
 */
package app.ui.main;

import android.widget.Toast;

public final class StoragePermissionListener implements f.b.a.b_2 {
    final FileChooserChromeClient chromeClient;

    StoragePermissionListener(FileChooserChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void a() {
        Toast.makeText(chromeClient.activity, "Permissions not granted", Toast.LENGTH_SHORT).show();
        chromeClient.activity.cancelCallbacks();
    }

    @Override
    public void b() {
        f.a.a.b_2.a(chromeClient.activity, "Pick image", 0);
    }
}
