// Stand-in for the minified HTTP client's callback.
package d;

import java.io.IOException;

public interface g_2 {
    void a(f_2 call, K response);

    void a(f_2 call, IOException e);
}
