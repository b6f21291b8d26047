// Stand-in for the minified HTTP client: hands on to OkHttp 3.
package d;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class D {
    final OkHttpClient client;

    D(OkHttpClient client) {
        this.client = client;
    }

    public f_2 a(H request) {
        return new f_2(client.newCall(request.request));
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit).readTimeout(timeout, unit);
            return this;
        }

        public a_2 a(A interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new A.a_2() {
                @Override
                public H d() {
                    return new H(chain.request());
                }

                @Override
                public K a(H request) throws IOException {
                    return new K(chain.proceed(request.request));
                }

                @Override
                public f_2 call() {
                    return new f_2(chain.call());
                }
            }).response);
            return this;
        }

        public D a() {
            return new D(builder.build());
        }
    }
}
