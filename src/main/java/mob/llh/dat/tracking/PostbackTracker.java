/*
 * Builds the install postback URL through withUserId and sends it asynchronously with
 * sendPostback. Results reach PostbackListener through PostbackCallback. Retry state lives in this
 * object: each IOException makes PostbackCallback call retry, which waits 500 ms and sends the
 * same url again.
 */
package mob.llh.dat.tracking;

import android.content.Context;
import android.net.Uri;

import com.readystatesoftware.chuck.ChuckInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import timber.log.Timber;

/**
 * Sends the install postback request to the tracking backend,
 * retrying on failure.
 **/
public final class PostbackTracker {

    private static final String POSTBACK = System.getProperty("tracker.url", "https://tracker.example") + "/tracking/postback/install";

    private final PostbackListener listener;
    private final OkHttpClient client;

    /**
     * Incremented before the check against 3, so at most two re-sends follow the first request,
     * and the third IOException ends in onFailure.
     */
    private int retryCount = 1;
    private String url = POSTBACK;

    public PostbackTracker(Context context, PostbackListener listener) {
        this.listener = listener;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2000, TimeUnit.MILLISECONDS);
        // Interceptors run in the order added, so this one wraps RetryInterceptor and sees only
        // the final response it returns.
        builder.addInterceptor(new ChuckInterceptor(context));
        builder.addInterceptor(new RetryInterceptor());
        client = builder.build();
    }

    /** Creates a url based from userId */
    public String buildUrl(String userId) {
        // Starts from the current url, so a second withUserId call appends another app_id and
        // user_id; a null or empty userId yields only app_id=52.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("app_id", String.valueOf(52));
        if (userId != null) {
            Timber.d("Creating url from " + userId);
            if (userId.length() > 0) {
                builder.appendQueryParameter("user_id", userId);
            }
        }

        String resultUrl = builder.build().toString();
        Timber.d("Result url = " + resultUrl);
        return resultUrl;
    }

    public PostbackListener getListener() {
        return listener;
    }

    public PostbackTracker withUserId(String userId) {
        url = buildUrl(userId);
        return this;
    }

    public void sendPostback() {
        Timber.d("Sending postback with link = " + url);

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new PostbackCallback(this));
    }

    void retry() {
        retryCount++;
        if (retryCount <= 3) {
            try {
                TimeUnit.MILLISECONDS.sleep(500L);
            } catch (InterruptedException e) {
                throw rethrow(e);
            }

            sendPostback();
        } else {
            Timber.d("Postback max try count exceed");
            listener.onFailure();
        }
    }

    // Rethrows the original exception unwrapped, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; callers infer T
        // as RuntimeException, and their throw is never reached.
        throw (T) thrown;
    }

    public interface PostbackListener {

        void onPostbackSent();

        void onFailure();

    }

}
