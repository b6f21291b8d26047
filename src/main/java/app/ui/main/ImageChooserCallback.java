package app.ui.main;

import android.net.Uri;
import android.webkit.ValueCallback;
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
        MainActivity.access$cancelCallbacks(activity);
    }

    @Override
    public void a(File imageFile, f.a.a.b_2.b_3 source, int type) {
        String filePath = imageFile.getAbsolutePath();
        if (!filePath.startsWith("file://")) {
            filePath = "file://" + filePath;
        }

        Uri uri = Uri.parse(filePath);

        if (MainActivity.access$getFilePathCallback$p(activity) != null) {
            ValueCallback<Uri[]> callback = MainActivity.access$getFilePathCallback$p(activity);
            if (callback != null) {
                callback.onReceiveValue(new Uri[]{uri});
            }
            MainActivity.access$setFilePathCallback$p(activity, null);
        } else if (MainActivity.access$getSingleFileCallback$p(activity) != null) {
            ValueCallback<Uri> callback = MainActivity.access$getSingleFileCallback$p(activity);
            if (callback != null) {
                callback.onReceiveValue(uri);
            }
            MainActivity.access$setSingleFileCallback$p(activity, null);
        }
    }

    @Override
    public void a(Exception e, f.a.a.b_2.b_3 source, int type) {
        Toast.makeText(activity, "An error occurred", Toast.LENGTH_SHORT).show();
        MainActivity.access$cancelCallbacks(activity);
    }
}
