// Stand-in for the minified HTTP-inspecting interceptor: logs each exchange and hands the response on.
package b.d.a;

import android.content.Context;

import java.io.IOException;

import d.A;
import d.H;
import d.K;

public final class a_2 implements A {

    // The library keeps its records through the context; this stand-in only logs.
    public a_2(Context context) {
    }

    @Override
    public K a(A.a_2 chain) throws IOException {
        H request = chain.d();
        K response = chain.a(request);
        g.a.b_2.a(request + " -> " + response.c());
        return response;
    }
}
