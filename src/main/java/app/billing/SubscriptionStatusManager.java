package app.billing;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.repository.account.AccountRepository;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.Configuration;

import app.log2.DebugLog;

/**
 * Whether the user holds a subscription, and whether the app requires one.
 *
 * A user is subscribed when Google Play reports a subscription purchase (stored by
 * BillingServiceManager through setSubscribed, kept across restarts) or when the server reports
 * the account's subscription as active. Nothing else makes a user subscribed or premium: the
 * configuration's switches only decide whether a subscription is asked for.
 */
public class SubscriptionStatusManager {

    /**
     * The preference holds an int; only STATUS_SUBSCRIBED counts, and any other stored value reads
     * as not subscribed.
     */
    public static final String PREFS_NAME = "subscription_status";
    public static final String KEY_STATUS = "status";
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUBSCRIBED = 1;

    @Inject
    public Application context;

    @Inject
    public ConfigurationServiceUncached configurationService;

    @Inject
    public JsonConfiguration jsonConfiguration;

    @Inject
    public AccountRepository accountRepository;

    /**
     * Injects itself, so the fields are set once the constructor returns; the app component must
     * already be built.
     */
    public SubscriptionStatusManager() {
        DiscipleApplication.appComponent.injectSubscriptionStatusManager(this);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * STATUS_SUBSCRIBED or STATUS_NONE, as isSubscribed() counts it.
     */
    public int getStatus() {
        // Also counts the server's status, so it can return STATUS_SUBSCRIBED while the stored
        // Play state is STATUS_NONE.
        return isSubscribed() ? STATUS_SUBSCRIBED : STATUS_NONE;
    }

    /**
     * Stores the given Play state; logout resets it to STATUS_NONE.
     */
    public void reset(int status) {
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // next read already sees it.
        preferences().edit().putInt(KEY_STATUS, status).apply();
    }

    /**
     * Called with the Play purchases each time the billing service connects.
     */
    public void setSubscribed(boolean subscribed) {
        reset(subscribed ? STATUS_SUBSCRIBED : STATUS_NONE);
    }

    public boolean isSubscribed() {
        // The stored Play flag is checked first and needs no account. With no stored flag and no
        // cached account, the answer is false.
        if (preferences().getInt(KEY_STATUS, STATUS_NONE) == STATUS_SUBSCRIBED) {
            return true;
        }
        Account account = accountRepository.getCachedAccount();
        return account != null && account.getSubscriptionStatus() == SubscriptionStatus.active;
    }

    public boolean hasActiveSubscription() {
        return isSubscribed();
    }

    /**
     * Premium content is open to subscribed users only.
     */
    public boolean isPremium() {
        return isSubscribed();
    }

    /**
     * Whether the user may watch premium streams: the same rule as premium content.
     */
    public boolean isAllowed() {
        return isPremium();
    }

    /**
     * A subscription is required when the server has subscriptions on and either forces the trial
     * or the app's JSON configuration forces premium; then the paywall cannot be skipped.
     */
    public boolean isSubscriptionRequired() {
        Configuration configuration = configurationService.getLatestConfiguration();
        if (configuration == null) {
            return false;
        }
        // For example, with subscriptions on, the trial off and forcePremium on, a subscription is
        // required while isFreeTrial is false. Before any configuration has loaded, both are
        // false.
        return configuration.getSubscriptionsEnabled()
                && (configuration.isForceTrialEnabled() || jsonConfiguration.getForcePremium());
    }

    /**
     * The forced trial is on: users without a subscription are sent to the paywall at start.
     */
    public boolean isFreeTrial() {
        Configuration configuration = configurationService.getLatestConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.getSubscriptionsEnabled() && configuration.isForceTrialEnabled();
    }

    /**
     * Fetches the account again after a purchase, so that the server's subscription status is
     * read from the fresh account.
     */
    public void refreshStatus() {
        // The fetched result is only logged; this method changes no state of its own.
        accountRepository.fetchAccount().subscribe(result -> DebugLog.logEvent("refreshStatus", result));
    }

    /**
     * Called when a new configuration arrives; logs the rules it sets.
     */
    public void onConfigurationLoaded() {
        // Logged in the order: required, free trial, subscribed.
        DebugLog.logEvent(isSubscriptionRequired(), isFreeTrial(), isSubscribed());
    }
}
