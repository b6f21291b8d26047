/*
 * Checks two entry points outside the activities. The install referrer broadcast puts its UTM
 * values into DeepLinkStore and changes the tracking link. MessagingService shows a notification
 * only for messages that carry one. Messages are built from raw Bundles, with the keys
 * RemoteMessage reads.
 */
package mob.llh.dat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.utils.MessagingService;
import mob.llh.dat.common.UtmSourceInfo;
import mob.llh.dat.deeplink.DeepLinkStore;
import mob.llh.dat.ui.launcher.LauncherActivity;

/** The install referrer and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void installReferrerStoresUtmValuesAndMakesTrackingLink() throws Exception {
        Host.clearStore();
        DeepLinkStore.instance.saveDeepLink("https://landing.example/spring");
        // Besides source and campaign, the referrer has a "(not set)" value, a key without "=" and
        // a non-UTM key.
        String referrer = "utm_source=newsletter&utm_medium=(not set)&utm_term&gclid=k1&utm_campaign=spring";

        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", URLEncoder.encode(referrer, StandardCharsets.UTF_8)));
        // The receiver runs on the main looper, so the looper must be idled before the store is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new UtmSourceInfo("newsletter", null, "AndroidApp", null, "spring"),
                DeepLinkStore.instance.loadUtmSourceInfo());
        // Once a referrer is stored, the tracking link is the utm_source value, not the saved deep
        // link.
        assertEquals("newsletter", DeepLinkStore.instance.getTrackingLink());
    }

    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        // Arguments come as key, value pairs; an odd count fails on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void onlyMessageWithNotificationIsShownAndItsTapOpensLauncher() {
        MessagingService service = Robolectric.buildService(MessagingService.class).get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A data-only message shows nothing.
        service.onMessageReceived(message("score", "5"));
        assertEquals(0, shadowOf(manager).size());

        // gcm.n.e set to 1 marks the message as carrying a notification, whose title and body are
        // under gcm.n.title and gcm.n.body.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "New match", "gcm.n.body", "Say hello"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New match", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Say hello", shadowOf(shown.get(0)).getContentText());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
    }
}
