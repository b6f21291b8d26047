package mob.llh.dat;

import android.app.Application;
import android.content.Context;

public final class LoveLivesHereApplication extends Application {
    public static final Companion Companion = new Companion();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static final class Companion {
        private Companion() {}

        public final Context getContext() {
            return context;
        }
    }
}
