package mob.llh.dat.tracking;

import g.a.b_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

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
            b_2.a("Link received send successful");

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
        b_2.a(e, "Link receive failed, trying again");
        tracker.retry();
    }
}
