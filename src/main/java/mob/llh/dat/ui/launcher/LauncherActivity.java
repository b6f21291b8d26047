/*
 * Picks the link the main screen opens and then finishes. A web link already in DeepLinkStore
 * opens at once. Otherwise the tracker is asked for one, and its answer, or no link on failure,
 * goes to MainActivity as the extra_link extra.
 */
package mob.llh.dat.ui.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.main.MainActivity;
import mob.llh.dat.deeplink.DeepLinkStore;
import mob.llh.dat.tracking.InAppUrlTracker;

public final class LauncherActivity extends AppCompatActivity implements InAppUrlTracker.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The deep link is saved before the store is read, so getTrackingLink below can already
        // reflect it; the tracker then receives this deep link as user_id.
        if (getIntent().getData() != null) {
            DeepLinkStore.instance.saveDeepLink(getIntent().getData().toString());
        }

        String webLink = DeepLinkStore.instance.getWebLink();
        if (webLink != null) {
            openMain(webLink);
        } else {
            new InAppUrlTracker(getApplicationContext(), this)
                    .withUserId(DeepLinkStore.instance.getTrackingLink())
                    .send();
        }
    }

    // The tracker calls back on an HTTP thread.
    @Override
    public void onLink(String link) {
        runOnUiThread(() -> openMain(link));
    }

    @Override
    public void onFailure() {
        runOnUiThread(() -> openMain(null));
    }

    private void openMain(String link) {
        Intent intent = new Intent(this, MainActivity.class);
        if (link != null) {
            intent.putExtra("extra_link", link);
        }
        startActivity(intent);
        finish();
    }
}
