/*
 * Fetches an in-app link from the tracking backend and hands it to a Listener. withUserId rewrites
 * the url field, and send enqueues a GET request with an InAppUrlCallback. That callback calls
 * retry on an IOException, and retry sleeps and calls send again until its budget is spent.
 * Non-successful HTTP statuses are re-sent inside RetryInterceptor instead.
 */
package mob.llh.dat.tracking;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import timber.log.Timber;

public final class InAppUrlTracker {

    private static final String URL_BASE = System.getProperty("tracker.url", "https://tracker.example") + "/tracking/inappurl/";
    private static final int MAX_RETRY_COUNT = 3;

    private final OkHttpClient client;
    private final Listener listener;

    private String url = URL_BASE;
    /**
     * Starts at 1 and is only ever incremented, so a tracker makes at most two re-sends over its
     * life: fail, count 2, send; fail, count 3, send; fail, count 4, onFailure.
     */
    private int retryCount = 1;

    public InAppUrlTracker(Context context, Listener listener) {
        this.listener = listener;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new RetryInterceptor());
        client = builder.build();
    }

    /**
     * Builds on the current url, not URL_BASE, so each withUserId call appends another app_id and
     * user_id; a null or empty userId adds only app_id.
     */
    private String buildUrl(String userId) {
        Timber.d("Creating url from " + userId);

        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("app_id", String.valueOf(52));
        if (!(userId == null || userId.length() == 0)) {
            builder.appendQueryParameter("user_id", userId);
        }

        String resultUrl = builder.build().toString();
        Timber.d("Result url = " + resultUrl);
        return resultUrl;
    }

    void retry() {
        retryCount++;
        if (retryCount <= MAX_RETRY_COUNT) {
            try {
                // This blocks the thread that delivered the OkHttp callback for 500 ms.
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                throw rethrow(e);
            }
            send();
        } else {
            Timber.d("Postback max try count exceed");
            listener.onFailure();
        }
    }

    public InAppUrlTracker withUserId(String userId) {
        url = buildUrl(userId);
        return this;
    }

    public void send() {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new InAppUrlCallback(this));
    }

    public Listener getListener() {
        return listener;
    }

    // Rethrows the original exception unwrapped, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface Listener {
        void onLink(String link);

        void onFailure();
    }

}
