package app.ui.main;

import android.widget.Toast;

public final class StoragePermissionListener implements f.b.a.b_2 {
    final FileChooserChromeClient activity;

    StoragePermissionListener(FileChooserChromeClient activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Toast.makeText(activity.activity, "Permissions not granted", Toast.LENGTH_SHORT).show();
        activity.activity.cancelCallbacks();
    }

    @Override
    public void b() {
        f.a.a.b_2.a(activity.activity, "Pick image", 0);
    }
}
