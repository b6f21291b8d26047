/*
 * Hosts one WebView that opens either an http(s) link from the launching intent or a fixed default
 * address. It keeps the WebView's cookies, history and saved state across the activity lifecycle.
 * It also owns the pending file-chooser callbacks, which FileChooserChromeClient sets and which
 * ImageChooserCallback or StoragePermissionListener later answer. On creation it configures and
 * loads the WebView, then sends a one-time postback; success is recorded in DeepLinkStore so that
 * later starts skip the send.
 */
package app.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import mob.llh.dat.R;
import mob.llh.dat.cache.CacheHelper;
import mob.llh.dat.cache.MemoryCache;
import cacheModels.CacheKey;
import cacheModels.CacheUtils;
import mob.llh.dat.deeplink.DeepLinkStore;
import mob.llh.dat.deeplink.Tracked;
import mob.llh.dat.common.FragmentHost;
import mob.llh.dat.image.ImageConfig;
import networkModels.NetworkError;
import mob.llh.dat.tracking.PostbackTracker;
import mob.llh.dat.tracking.TrackingListener;
import mob.llh.dat.ui.launcher.LauncherConstants;

import timber.log.Timber;

public final class MainActivity extends AppCompatActivity implements PostbackTracker.PostbackListener {
    /**
     * Set by FileChooserChromeClient and cleared once it has received a value, so a non-null value
     * means the page is still waiting for a file.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Answered only when filePathCallback is null, both here and in ImageChooserCallback.
     */
    ValueCallback<Uri> singleFileCallback;
    /**
     * Read from the intent's extra_link in onCreate, before setupWebView uses it to choose the
     * start address.
     */
    private String pendingLink;
    /**
     * Created lazily on the first call to findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Built with this activity so that its handlers can read and set the callback fields above.
     */
    private final FileChooserChromeClient chromeClient = new FileChooserChromeClient(this);

    /**
     * Answers with null so the page sees the pick as cancelled. Because of the else-if, only
     * filePathCallback is answered when both fields are set.
     */
    final void cancelCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
            singleFileCallback = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void setupWebView() {
        // The lookup depends on setContentView having already run, which onCreate does before
        // calling this method.
        WebView webView = (WebView) findCachedViewById(R.id.web_view);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(chromeClient);

        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        CookieManager mgr = CookieManager.getInstance();

        // Below Lollipop, cookies are persisted through CookieSyncManager, which has to be created
        // before use. Newer versions call CookieManager.flush in onPause instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(webView.getContext());
            CookieSyncManager.getInstance().startSync();
        }

        mgr.setAcceptCookie(true);

        // The third-party cookie setting exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mgr.setAcceptThirdPartyCookies(webView, true);
        }

        String url;
        if (pendingLink == null || pendingLink.length() == 0 || !isWebLink(pendingLink)) {
            url = "https://landing.example/start";
        } else {
            url = pendingLink;
        }
        // The chosen address is stored in DeepLinkStore before loading, whether it is the default
        // or the extra.
        DeepLinkStore.instance.saveWebLink(url);

        Timber.d("Opening link " + url);
        webView.loadUrl(url);
    }

    private static boolean isWebLink(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    private final void sendPostback() {
        // The flag is set only in onPostbackSent, so a send that fails or never finishes is tried
        // again on every onCreate.
        if (!DeepLinkStore.instance.isPostbackSent()) {
            PostbackTracker tracker = new PostbackTracker(getApplicationContext(), this);
            tracker.withUserId(DeepLinkStore.instance.getTrackingLink());
            tracker.sendPostback();
        }
    }

    private final void logRegisteredClasses() {
        List registeredClasses = CollectionsKt.listOf(new String[]{
                FragmentHost.class.getCanonicalName(),
                MainSupport.class.getCanonicalName(),
                MainHelper.class.getCanonicalName(),
                ImageConfig.class.getCanonicalName(),
                TrackingListener.class.getCanonicalName(),
                LauncherConstants.class.getCanonicalName(),
                CacheHelper.class.getCanonicalName(),
                Tracked.class.getCanonicalName(),
                MemoryCache.class.getCanonicalName(),
                CacheUtils.class.getCanonicalName(),
                CacheKey.class.getCanonicalName(),
                NetworkError.class.getCanonicalName()
        });
        // Prints the canonical names to standard output. This runs only when the back key closes
        // the activity.
        System.out.println(registeredClasses);
    }

    @Override
    public void onPostbackSent() {
        Timber.w("Postback sent");
        // Storing true stops sendPostback from sending on any later start.
        DeepLinkStore.instance.savePostbackSent(true);
    }

    // Left unsent, so the next start sends it again.
    @Override
    public void onFailure() {
        Timber.w("Postback failed");
    }

    // Looks up each view once and keeps it by id.
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A null result is stored as well, but this null check means the lookup is repeated on
        // every call for that id.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to f.a.a.b_2.a together with a new ImageChooserCallback
        // bound to this activity.
        f.a.a.b_2.a(requestCode, resultCode, data, this, new ImageChooserCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and the activity closes only when there
        // is no earlier page.
        if (((WebView) findCachedViewById(R.id.web_view)).canGoBack()) {
            ((WebView) findCachedViewById(R.id.web_view)).goBack();
        } else {
            logRegisteredClasses();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Timber.d("Starting main activity");

        f.b.a.a_2.a(getApplicationContext());

        // This has to run before setupWebView, which reads pendingLink to choose the address it
        // loads.
        pendingLink = getIntent().getStringExtra("extra_link");

        setupWebView();
        // Runs after the page load has started. Its outcome arrives later through onPostbackSent
        // or onFailure.
        sendPostback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cookies are written to storage on each pause, using the same version split as
        // setupWebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to f.b.a.a_2.a, which was given the
        // StoragePermissionListener when the permission was requested.
        f.b.a.a_2.a(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ((WebView) findCachedViewById(R.id.web_view)).restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the WebView state into the same bundle lets onRestoreInstanceState bring back the
        // WebView's history after the activity is recreated.
        super.onSaveInstanceState(outState);
        ((WebView) findCachedViewById(R.id.web_view)).saveState(outState);
    }
}
