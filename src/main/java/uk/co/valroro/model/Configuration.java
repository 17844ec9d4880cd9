/*
 * Holds the app's remote configuration as Gson-mapped fields and stores it as a single JSON string
 * in private shared preferences. save serialises the whole object, and load rebuilds it, returning
 * null when nothing has been saved. Most getters derive usable values and fall back to defaults
 * when a section is missing. getForceUpdateType compares the installed version name with the
 * minimum supported version and, for enterprise-signed builds, also with the enterprise install
 * version to choose an update mode.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.callback.ModeListener;
import app.log2.DebugLog;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.service.messaging.dto.PubnubChannelNamesDto;
import uk.co.valroro.omd.R;

public class Configuration {
    /**
     * Heartbeat interval used when the livestreamChat section is absent.
     */
    public static final int DEFAULT_LIVESTREAMCHAT_HEARTBEAT_INTERVAL = 15;
    /**
     * Preference key under which the whole configuration is stored as JSON.
     */
    public static final String KEY = "JSON";
    public PubnubChannelNamesDto pubnub;
    public Livestream livestream;
    public PostImage magazineImage;
    public LiveStreamingUrls livestreamingUrls;
    public EnterpriseDistribution enterpriseDistribution;
    public Products products;
    public int maxChatUsers;
    public boolean premiumAuthorisationEnabled;
    public boolean subscriptionsEnabled;
    public LivestreamChat livestreamChat;
    public boolean livestreamPremiumRequired;
    public HashTags hashtags;
    public boolean musicStreamingServiceEnabled;
    public String artistShortName;
    public MinSupportedVersion minSupportedVersion;
    public Analytics analytics;
    public boolean forcedTrialEnabled;
    /**
     * The class has an implicit no-argument constructor, so Gson keeps this true default, the
     * empty colors map and the new Iap when the JSON omits those fields. A field sent explicitly
     * as null still overwrites its default.
     */
    public boolean alwaysSendPnWhenLiveStreaming = true;
    public String youtubeUrl;
    public String storeUrl;
    public String facebookUrl;
    public String instagramUrl;
    public Map<String, String> colors = new HashMap<>();
    public String twitterUrl;
    public String soundcloudUrl;
    public UrlIcons urlIcons;
    public boolean threadedCommentsEnabled;
    public boolean stickerPacksEnabled;
    public boolean gifUploadEnabled;
    public boolean emailConfirmationEnabled;
    public boolean archiveSearchEnabled;
    public boolean loginUsingMagicLinks;
    public long locationCheckInterval;
    public String artistLongName;
    public String spotifyUrl;
    public Iap iap = new Iap();
    public Legal legal;
    public boolean taplyticsEnabled;

    public boolean isStickersEnabled() {
        return stickerPacksEnabled;
    }

    public void setForceTrialEnabled(boolean forceTrialEnabled) {
        this.forcedTrialEnabled = forceTrialEnabled;
    }

    public boolean isPremiumAuthorisationEnabled() {
        return premiumAuthorisationEnabled;
    }

    public boolean isEmailConfirmationEnabled() {
        return emailConfirmationEnabled;
    }

    public UrlIcons getUrlIcons() {
        return urlIcons;
    }

    public void setUrlIcons(UrlIcons urlIcons) {
        this.urlIcons = urlIcons;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Returns an empty string, not null, when the enterprise section or its URL is missing.
     */
    public String getEnterpriseUrl() {
        if (enterpriseDistribution != null) {
            String url = enterpriseDistribution.androidInstallUrl;

            if (url != null) {
                return url;
            }
        }

        return "";
    }

    /**
     * Falls back to "0" so that getForceUpdateType has a version string to parse.
     */
    public String getEnterpriseVersion() {
        if (enterpriseDistribution != null) {
            String version = enterpriseDistribution.androidInstallVersion;

            if (version != null) {
                return version;
            }
        }

        return "0";
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public PostImage getGroupsDashboardImage() {
        return magazineImage;
    }

    /**
     * Serialises every field, defaults included. commit writes synchronously on the calling
     * thread.
     */
    public void save(Context context) {
        DebugLog.flush();
        Gson gson = new Gson();
        getSprefs(context).edit().putString(KEY, gson.toJson(this)).commit();
    }

    /**
     * With no saved JSON, getString returns null and Gson turns that into a null result, so
     * callers must handle a missing configuration.
     */
    public static Configuration load(Context context) {
        DebugLog.flush();
        Gson gson = new Gson();
        return gson.fromJson(getSprefs(context).getString(KEY, null), Configuration.class);
    }

    public static SharedPreferences getSprefs(Context context) {
        return context.getSharedPreferences(Configuration.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isForceTrialEnabled() {
        return forcedTrialEnabled;
    }

    /**
     * Returns an immutable empty list when there is no products section. Otherwise it returns a
     * fixed-size list view over the android array.
     */
    public List<String> getProducts() {
        List<String> products = Collections.emptyList();

        if (this.products != null) {
            products = Arrays.asList(this.products.getAndroid());
        }

        return products;
    }

    public boolean getSubscriptionsEnabled() {
        return subscriptionsEnabled;
    }

    public PubnubChannelNamesDto getPubnub() {
        return pubnub;
    }

    public int getMaxChatUsers() {
        return maxChatUsers;
    }

    /**
     * Returns 15 when there is no livestreamChat section; otherwise the value comes from that
     * section.
     */
    public int getHeartbeatInterval() {
        return livestreamChat == null ? DEFAULT_LIVESTREAMCHAT_HEARTBEAT_INTERVAL : livestreamChat.getHeartbeatInterval();
    }

    public boolean getLivestreamPremiumRequired() {
        return livestreamPremiumRequired;
    }

    public boolean isStreamingServiceEnabled() {
        return musicStreamingServiceEnabled;
    }

    public boolean isArchiveSearchEnabled() {
        return archiveSearchEnabled;
    }

    public boolean isTaplyticsEnabled() { return taplyticsEnabled; }

    public long getLocationCheckInterval() {
        return locationCheckInterval;
    }

    public String getArtistShortName() {
        return artistShortName;
    }

    public String getArtistLongName() {
        return artistLongName;
    }

    /**
     * Returns false when the hashtags section is missing.
     */
    public boolean getAreHashtagsEnabled() {
        return hashtags != null && hashtags.enabled;
    }

    public boolean isGifUploadEnabled() {
        return gifUploadEnabled;
    }

    public void setMusicStreamingServiceEnabled(boolean enabled) {
        musicStreamingServiceEnabled = enabled;
    }

    public String getSoundcloudUrl() {
        return soundcloudUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public boolean isLoginUsingMagicLinks() {
        return loginUsingMagicLinks;
    }

    public boolean isThreadedComments() {
        return threadedCommentsEnabled;
    }

    /**
     * Let c be the installed version, m the minimum supported version and e the enterprise
     * version. If c is below m, the result is HARD for every build. Otherwise an enterprise-signed
     * build gets SOFT when c is below e and NONE when it is not, while other builds get NONE.
     * Missing sections make m and e "0". isEnterpriseSigned is unboxed, so passing null throws
     * NullPointerException.
     */
    public ModeListener.Mode getForceUpdateType(Boolean isEnterpriseSigned) {
        // All three versions are built before any branch, so the enterprise version is parsed even
        // for builds that are not enterprise-signed.
        Version enterpriseUpdateVersion = new Version(getEnterpriseVersion());
        Version actualAppVersion = new Version(this.getMinSupportedVersion());
        Version currentVersion = new Version(getInstalledVersionName());

        if (isEnterpriseSigned) {
            if (currentVersion.compareTo(actualAppVersion) >= 0) {
                if (currentVersion.compareTo(enterpriseUpdateVersion) >= 0) {
                    return ModeListener.Mode.NONE;
                } else {
                    return ModeListener.Mode.SOFT;
                }
            } else {
                return ModeListener.Mode.HARD;
            }
        } else {
            if (currentVersion.compareTo(actualAppVersion) >= 0) {
                return ModeListener.Mode.NONE;
            } else {
                return ModeListener.Mode.HARD;
            }
        }
    }

    /**
     * Uses "0" when the section or its android value is missing.
     */
    private String getMinSupportedVersion() {
        return minSupportedVersion != null && minSupportedVersion.getAndroid() != null ? minSupportedVersion.getAndroid() : "0";
    }

    /**
     * Reads the versionName of the app's own package through the application instance. A
     * NameNotFoundException is rethrown as an unchecked IllegalStateException rather than
     * declared.
     */
    private static String getInstalledVersionName() {
        try {
            return DiscipleApplication.getInstance().getPackageManager()
                    .getPackageInfo(DiscipleApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    /**
     * Falls back to the localised no-stream string when the livestream section or its message is
     * missing.
     */
    public String getLiveStreamHoldingMessage() {
        if (livestream != null && livestream.holdingMessage != null) {
            return livestream.holdingMessage;
        } else {
            return DiscipleApplication.getInstance().getString(R.string.livestream_status_no_stream);
        }
    }

    private boolean isUrlValid(String url) {
        return !(url == null || url.isEmpty() || url.toLowerCase().equals("placeholder"));
    }

    public Iap getIap() {
        return iap;
    }

    /**
     * Returns null, not an empty string, when the analytics section is missing.
     */
    public String getAnalyticsUrl() {
        return analytics != null ? analytics.url : null;
    }

    public java.util.Map<String, String> getColors() {
        return colors;
    }

    /**
     * Turns each name-to-colour-string entry into a pair holding the parsed colour int, so
     * "#FF0000" gives 0xFFFF0000. Color.parseColor throws IllegalArgumentException on an
     * unrecognised string, which aborts the whole conversion. The pairs follow the HashMap's
     * iteration order.
     */
    public List<Pair<String, Integer>> getColoursAsList() {
        List<Pair<String, Integer>> result = new ArrayList<>();

        // A null map, which happens when the JSON sets colors to null, gives an empty list.
        if (colors != null && !colors.isEmpty()) {
            for (Map.Entry<String, String> entry : getColors().entrySet()) {
                result.add(new Pair<>(entry.getKey(), Color.parseColor(entry.getValue())));
            }
        }

        return result;
    }

    public Legal getLegal() {
        return legal;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "enterpriseUrl=" + getEnterpriseUrl() +
                "enterpriseVersion=" + getEnterpriseVersion() +
                "iap=" + iap +
                ", youtubeUrl='" + youtubeUrl + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                ", facebookUrl='" + facebookUrl + '\'' +
                ", twitterUrl='" + twitterUrl + '\'' +
                ", instagramUrl='" + instagramUrl + '\'' +
                ", spotifyUrl='" + spotifyUrl + '\'' +
                ", artistShortName='" + artistShortName + '\'' +
                ", artistLongName='" + artistLongName + '\'' +
                ", products=" + products +
                ", minSupportedVersion=" + minSupportedVersion +
                ", premiumAuthorisationEnabled=" + premiumAuthorisationEnabled +
                ", subscriptionsEnabled=" + subscriptionsEnabled +
                ", forcedTrialEnabled=" + forcedTrialEnabled +
                ", maxChatUsers=" + maxChatUsers +
                ", pubnub=" + pubnub +
                ", livestreamingUrls=" + livestreamingUrls +
                ", magazineImage=" + magazineImage +
                ", livestreamChat=" + livestreamChat +
                ", livestreamPremiumRequired" + livestreamPremiumRequired +
                ", musicStreamingServiceEnabled=" + musicStreamingServiceEnabled +
                ", livestream=" + livestream +
                ", alwaysSendPnWhenLiveStreaming=" + alwaysSendPnWhenLiveStreaming +
                ", gifUploadEnabled=" + gifUploadEnabled +
                ", stickerPacksEnabled=" + stickerPacksEnabled +
                ", emailConfirmationEnabled=" + emailConfirmationEnabled +
                ", hashTagsEnabled=" + (hashtags != null ? hashtags.enabled : false) +
                ", analytics=" + analytics +
                '}';
    }

    /**
     * Delegates to livestreamingUrls, which must be present.
     */
    public String getHdForId(String id) {
        return livestreamingUrls.getHdForId(id);
    }

    public String getSpotifyUrl() {
        return spotifyUrl;
    }

    public static class Livestream {
        public String holdingMessage;
    }

    public class Analytics {
        public String url = "";

        @Override
        public String toString() {
            return url;
        }
    }

    public class EnterpriseDistribution {
        public String androidInstallVersion;
        public String androidInstallUrl;
    }

    public class HashTags {
        public boolean enabled;
    }
}
