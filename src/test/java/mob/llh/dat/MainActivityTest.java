/*
 * Builds MainActivity under Robolectric with an extra_link and checks its WebView. It covers which
 * URL is loaded and stored as the web link, and the file chooser path from the WebChromeClient
 * through the storage permission to the image chooser result. It also covers back navigation and
 * history kept across recreation. Each test starts from an emptied DeepLinkStore with the postback
 * marked sent, so MainActivity sends no install postback here.
 */
package mob.llh.dat;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.ui.main.MainActivity;
import mob.llh.dat.deeplink.DeepLinkStore;

/** The web page, image upload, back and saved state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void installWithPostbackSent() throws Exception {
        Host.clearStore();
        DeepLinkStore.instance.savePostbackSent(true);  // PostbackTest sends it
    }

    private static ActivityController<MainActivity> open(String link) {
        Intent intent = new Intent().putExtra("extra_link", link);
        // setup runs create, start and resume, so the page is already loaded when the controller
        // is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static WebView page(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    /** The pages the user went through, as the WebView records them. */
    private static void visit(WebView page, String... urls) {
        for (String url : urls) {
            shadowOf(page).pushEntryToHistory(url);
        }
    }

    @Test
    public void loadsWebLinkElseLandingPage() {
        // An https link is loaded as given and saved as the web link that the launcher opens
        // directly on a later start.
        WebView offer = page(open("https://landing.example/offer").get());
        assertEquals("https://landing.example/offer", shadowOf(offer).getLastLoadedUrl());
        assertEquals("https://landing.example/offer", DeepLinkStore.instance.getWebLink());
        assertTrue(offer.getSettings().getJavaScriptEnabled());
        assertTrue(offer.getSettings().getDomStorageEnabled());

        // A market link is not loaded; the page falls back to the landing page's start URL, which
        // is also what gets saved.
        WebView other = page(open("market://details?id=mob.llh.dat").get());
        assertEquals("https://landing.example/start", shadowOf(other).getLastLoadedUrl());
        assertEquals("https://landing.example/start", DeepLinkStore.instance.getWebLink());
    }

    @Test
    public void pageGetsPickedImageOnceStoragePermissionIsGranted() throws Exception {
        MainActivity activity = open("https://landing.example/profile").get();
        List<Uri[]> answers = new ArrayList<>();
        // Calling the chrome client's onShowFileChooser directly plays the page's file input, and
        // answers collects every value handed to the ValueCallback.
        shadowOf(page(activity)).getWebChromeClient().onShowFileChooser(page(activity), answers::add, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // While the permission is not held, the first step is a request for
        // WRITE_EXTERNAL_STORAGE, not the chooser.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after a granted result does the image chooser start, as a system chooser around the
        // pick.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/7");
        // The resolver serves three known bytes for the picked URI, so the copy can be compared
        // byte for byte.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));

        // The page receives a file URI of a copy, not the content URI that was picked.
        Uri file = answers.get(0)[0];
        assertEquals("file", file.getScheme());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Path.of(file.getPath())));
    }

    @Test
    public void pageGetsNullWhenPickIsCancelledFailsOrRefused() throws Exception {
        MainActivity activity = open("https://landing.example/profile").get();
        WebView page = page(activity);
        List<Uri[]> answers = new ArrayList<>();
        // With the permission already held, no request is made and the chooser starts at once.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick still answers the callback exactly once, with null.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A URI with no readable stream makes the copy fail, which gives null and an error toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.png")));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
        assertEquals("Permissions not granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesThroughPageHistoryThenLeaves() {
        MainActivity activity = open("https://landing.example/a").get();
        // Two entries, so the first back step stays in the page and the second has nothing left to
        // go back to.
        visit(page(activity), "https://landing.example/a", "https://landing.example/b");

        activity.onBackPressed();
        assertEquals("https://landing.example/a", page(activity).getUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageHistorySurvivesRecreation() {
        ActivityController<MainActivity> controller = open("https://landing.example/a");
        visit(page(controller.get()), "https://landing.example/a", "https://landing.example/b");

        // recreate destroys and rebuilds the activity, so the page history must come back through
        // the saved instance state.
        controller.recreate();

        WebView page = page(controller.get());
        assertEquals("https://landing.example/b", page.getUrl());
        assertTrue(page.canGoBack());
    }
}
