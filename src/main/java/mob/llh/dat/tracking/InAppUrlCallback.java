package mob.llh.dat.tracking;

import d.K;
import d.M;

import g.a.b_2;

import java.io.IOException;

public final class InAppUrlCallback implements d.g_2 {

    final InAppUrlTracker tracker;

    InAppUrlCallback(InAppUrlTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void a(d.f_2 call, K response) {
        // A non-successful response, already sent again by RetryInterceptor, is closed and
        // reported as a failure. Only IOExceptions reach tracker.retry().
        if (response.f()) {
            b_2.a("Link received send successful");

            M body = response.a();
            String link = body != null ? body.d() : null;
            // A missing body or missing text reaches the listener as "".
            tracker.getListener().onLink(link != null ? link : "");
        } else {
            response.close();
            tracker.getListener().onFailure();
        }
    }

    @Override
    public void a(d.f_2 call, IOException e) {
        b_2.a(e, "Link receive failed, trying again");
        tracker.retry();
    }
}
