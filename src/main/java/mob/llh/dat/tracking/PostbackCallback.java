/*
 * Receives the result of each postback request, reports it to the tracker's listener, and passes
 * IOExceptions to the tracker's retry.
 */
package mob.llh.dat.tracking;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import timber.log.Timber;

public final class PostbackCallback implements Callback {

    final PostbackTracker tracker;

    PostbackCallback(PostbackTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-successful response, already sent again by RetryInterceptor, is reported as a
        // failure. Only IOExceptions reach tracker.retry().
        if (response.isSuccessful()) {
            Timber.d("Postback send successful");
            tracker.getListener().onPostbackSent();
        } else {
            tracker.getListener().onFailure();
        }
        // Closed after either listener call, releasing the connection; the body is never read.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Timber.e(e, "Postback send failed, trying again");
        tracker.retry();
    }
}
