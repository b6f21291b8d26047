/*
 * Re-sends a request while its response is non-successful, for at most three attempts, and returns
 * the last response. An IOException from proceed is not caught here and reaches the Callback's
 * onFailure.
 */
package mob.llh.dat.tracking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public final class RetryInterceptor implements Interceptor {

    public static final int MAX_RETRY_COUNT = 3;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int tryCount = 0;

        Response response = chain.proceed(request);
        // tryCount < 2 allows two re-sends: statuses 500, 500, 500 mean three proceed calls, and
        // the third 500 response is returned.
        while (!response.isSuccessful() && tryCount < MAX_RETRY_COUNT - 1) {
            Timber.d("Request is not successful. Status code - " + response.code()
                    + ". Requesting again - " + tryCount);

            tryCount++;
            response.close();
            response = chain.proceed(request);
        }

        if (!response.isSuccessful() && tryCount >= MAX_RETRY_COUNT) {
            Timber.d("Canceling request");
            chain.call().cancel();
        }

        return response;
    }

}
