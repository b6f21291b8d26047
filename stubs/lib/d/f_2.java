// Stand-in for the minified HTTP client's call: wraps OkHttp 3's.
package d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class f_2 {
    private final Call call;

    f_2(Call call) {
        this.call = call;
    }

    /** Runs the call on OkHttp's threads. */
    public void a(g_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.a(f_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                callback.a(f_2.this, new K(response));
            }
        });
    }

    public void cancel() {
        call.cancel();
    }
}
