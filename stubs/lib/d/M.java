// Stand-in for the minified HTTP client's response body: wraps OkHttp 3's.
package d;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class M {
    private final ResponseBody body;

    M(ResponseBody body) {
        this.body = body;
    }

    /** The body's text, or null when it can't be read. */
    public String d() {
        try {
            return body.string();
        } catch (IOException e) {
            g.a.b_2.a(e, "Response body unreadable");
            return null;
        }
    }
}
