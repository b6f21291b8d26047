// Stand-in for the minified HTTP client's interceptor; d.D hands it on to OkHttp 3.
package d;

import java.io.IOException;

public interface A {
    K a(a_2 chain) throws IOException;

    interface a_2 {
        H d();

        K a(H request) throws IOException;

        f_2 call();
    }
}
