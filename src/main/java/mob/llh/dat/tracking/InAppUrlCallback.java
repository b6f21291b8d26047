package mob.llh.dat.tracking;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public final class InAppUrlCallback implements Callback {

    final InAppUrlTracker tracker;

    InAppUrlCallback(InAppUrlTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-successful response, already sent again by RetryInterceptor, is closed and
        // reported as a failure. Only IOExceptions reach tracker.retry().
        if (response.isSuccessful()) {
            Timber.d("Link received send successful");

            ResponseBody body = response.body();
            String link = body != null ? body.string() : null;
            // A missing body reaches the listener as "".
            tracker.getListener().onLink(link != null ? link : "");
        } else {
            response.close();
            tracker.getListener().onFailure();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Timber.e(e, "Link receive failed, trying again");
        tracker.retry();
    }
}
