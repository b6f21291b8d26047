package mob.llh.dat.tracking;

import d.A;
import d.H;
import d.K;

import g.a.b_2;

import java.io.IOException;

/**
 * Re-sends the same request within one call. IOExceptions from the chain are not caught here and
 * propagate to the caller.
 */
public final class RetryInterceptor implements A {

    public static final int MAX_RETRY_COUNT = 3;

    @Override
    public K a(A.a_2 chain) throws IOException {
        H request = chain.d();
        int tryCount = 0;

        K response = chain.a(request);
        // tryCount counts repeats, so there are at most 2 repeats and 3 attempts in all. With
        // three failures the third response is returned.
        while (!response.f() && tryCount < MAX_RETRY_COUNT - 1) {
            b_2.a("Request is not successful. Status code - " + response.c()
                    + ". Requesting again - " + tryCount);

            tryCount++;
            response.close();
            response = chain.a(request);
        }

        if (!response.f() && tryCount >= MAX_RETRY_COUNT) {
            b_2.a("Canceling request");
            chain.call().cancel();
        }

        // Returns the last response even when it is unsuccessful.
        return response;
    }

}
