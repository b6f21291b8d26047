/*
 * Answers the WebView's file-picker request by storing the page's callback on MainActivity and
 * then starting the image chooser. If WRITE_EXTERNAL_STORAGE has not been granted, it first passes
 * a StoragePermissionListener to f.b.a.a_2.a. That listener later either cancels the request or
 * starts the chooser. The picked file reaches the page through ImageChooserCallback, which reads
 * the same activity field.
 */
package app.ui.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

public final class FileChooserChromeClient extends WebChromeClient {
    final MainActivity activity;

    FileChooserChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    private final void openFileChooser() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            f.b.a.a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new StoragePermissionListener(this));
        } else {
            f.a.a.b_2.a(activity, "Pick image", 0);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        System.out.println("Showing chooser");
        // Only one request is tracked at a time. An older callback that was never answered gets
        // null before it is replaced, so that earlier page request still receives a reply.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }

        activity.filePathCallback = filePathCallback;
        openFileChooser();

        // Returning true tells WebView that this client will answer filePathCallback itself.
        return true;
    }
}
