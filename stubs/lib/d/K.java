// Stand-in for the minified HTTP client's response: wraps OkHttp 3's.
package d;

import java.io.Closeable;

import okhttp3.Response;

public final class K implements Closeable {
    final Response response;

    K(Response response) {
        this.response = response;
    }

    public boolean f() {
        return response.isSuccessful();
    }

    public M a() {
        return response.body() == null ? null : new M(response.body());
    }

    public int c() {
        return response.code();
    }

    @Override
    public void close() {
        response.close();
    }
}
