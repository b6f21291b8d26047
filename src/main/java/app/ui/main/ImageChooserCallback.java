package app.ui.main;

import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import timber.log.Timber;

public final class ImageChooserCallback extends f.a.a.a_2 {
    final MainActivity activity;

    ImageChooserCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f.a.a.b_2.b_3 source, int type) {
        Timber.i("Image uploading canceled");
        activity.cancelCallbacks();
    }

    @Override
    public void a(File imageFile, f.a.a.b_2.b_3 source, int type) {
        String filePath = imageFile.getAbsolutePath();
        if (!filePath.startsWith("file://")) {
            filePath = "file://" + filePath;
        }

        Uri uri = Uri.parse(filePath);

        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(new Uri[]{uri});
            // Clearing the field after delivery stops a later cancelCallbacks from answering the
            // same callback a second time.
            activity.filePathCallback = null;
        } else if (activity.singleFileCallback != null) {
            activity.singleFileCallback.onReceiveValue(uri);
            activity.singleFileCallback = null;
        }
    }

    @Override
    public void a(Exception e, f.a.a.b_2.b_3 source, int type) {
        Toast.makeText(activity, "An error occurred", Toast.LENGTH_SHORT).show();
        activity.cancelCallbacks();
    }
}
