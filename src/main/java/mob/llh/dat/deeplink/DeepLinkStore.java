/*
 * Persists deep-link and attribution data in one private SharedPreferences file and reads it back.
 * The single shared instance uses a static preferences handle that is opened when the class is
 * first loaded, so the application context must be available by then. Writes use apply(), which
 * updates memory at once and disk in the background. getTrackingLink combines the stored deep link
 * with the UTM source read by loadUtmSourceInfo.
 */
package mob.llh.dat.deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import mob.llh.dat.LoveLivesHereApplication;
import mob.llh.dat.common.UtmSourceInfo;

import timber.log.Timber;

public final class DeepLinkStore {

    public static final DeepLinkStore instance = new DeepLinkStore();

    /**
     * Order matters: loadUtmSourceInfo maps indexes 0 to 4 onto source, medium, term, content and
     * campaign.
     */
    private static final String[] utmKeys = new String[]{"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};
    private static final SharedPreferences prefs =
            LoveLivesHereApplication.Companion.getContext()
                    .getSharedPreferences("mob.llh.dat.preferences", Context.MODE_PRIVATE);

    private DeepLinkStore() {
    }

    public String getDeepLink() {
        return prefs.getString("deep_link", null);
    }

    public void saveDeepLink(String deepLink) {
        prefs.edit().putString("deep_link", deepLink).apply();
        Timber.d("DeepLink saved - " + deepLink);
    }

    public void saveReferralParams(Map<String, String> params) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only these five keys are copied and other entries in params are dropped; an absent or
        // null value leaves any earlier stored value in place.
        for (String key : utmKeys) {
            String value = params.get(key);
            if (value != null)
                editor.putString(key, value);
        }
        editor.apply();
        Timber.d("Referral parameters stored - " + params);
    }

    public void savePostbackSent(boolean success) {
        prefs.edit().putBoolean("postback_sent", success).apply();
        Timber.d("PostBack sent");
    }

    public void saveWebLink(String link) {
        prefs.edit().putString("web_link", link).apply();
    }

    public boolean isPostbackSent() {
        return prefs.getBoolean("postback_sent", false);
    }

    public String getTrackingLink() {
        String deepLink = getDeepLink();
        UtmSourceInfo utmInfo = loadUtmSourceInfo();
        // A non-empty UTM source wins; if it is null or "", the stored deep link is returned,
        // which may itself be null.
        return TextUtils.isEmpty(utmInfo.getUtmSource()) ? deepLink : utmInfo.getUtmSource();
    }

    public String getWebLink() {
        return prefs.getString("web_link", null);
    }

    public UtmSourceInfo loadUtmSourceInfo() {
        UtmSourceInfo utmSourceInfo = new UtmSourceInfo(null, null, null, null, null);
        utmSourceInfo.setUtmSource(prefs.getString(utmKeys[0], null));
        utmSourceInfo.setUtmMedium(prefs.getString(utmKeys[1], null));
        utmSourceInfo.setUtmTerm(prefs.getString(utmKeys[2], null));
        utmSourceInfo.setUtmContent(prefs.getString(utmKeys[3], null));
        utmSourceInfo.setUtmCampaign(prefs.getString(utmKeys[4], null));
        return utmSourceInfo;
    }
}
