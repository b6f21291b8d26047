// Stand-in for the minified HTTP client's request: wraps OkHttp 3's.
package d;

import okhttp3.Request;

public final class H {
    final Request request;

    H(Request request) {
        this.request = request;
    }

    /** Its method and URL. */
    @Override
    public String toString() {
        return request.method() + " " + request.url();
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        public H a() {
            return new H(builder.build());
        }
    }
}
