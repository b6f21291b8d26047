package mob.llh.dat.tracking;

import d.K;

import g.a.b_2;

import java.io.IOException;

public final class PostbackCallback implements d.g_2 {

    final PostbackTracker tracker;

    PostbackCallback(PostbackTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void a(d.f_2 call, K response) {
        // A non-successful response, already sent again by RetryInterceptor, is reported as a
        // failure. Only IOExceptions reach tracker.retry().
        if (response.f()) {
            b_2.a("Postback send successful");
            tracker.getListener().onPostbackSent();
        } else {
            tracker.getListener().onFailure();
        }
        response.close();
    }

    @Override
    public void a(d.f_2 call, IOException e) {
        b_2.a(e, "Postback send failed, trying again");
        tracker.retry();
    }
}
