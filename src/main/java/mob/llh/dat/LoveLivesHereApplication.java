/*
 * Stores the application context in a static field when the app starts, readable through
 * Companion.getContext, and plants Timber's debug tree for logging.
 */
package mob.llh.dat;

import android.app.Application;
import android.content.Context;

import timber.log.Timber;

public final class LoveLivesHereApplication extends Application {
    public static final Companion Companion = new Companion();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Timber.plant(new Timber.DebugTree());
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Gives null until onCreate has run.
         */
        public final Context getContext() {
            return context;
        }
    }
}
