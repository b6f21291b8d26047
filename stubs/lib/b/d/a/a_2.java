// Stand-in for the minified HTTP-inspecting interceptor: logs each exchange and hands the response on.
package b.d.a;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class a_2 implements Interceptor {

    // The library keeps its records through the context; this stand-in only logs.
    public a_2(Context context) {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        g.a.b_2.a(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
