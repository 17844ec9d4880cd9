/*
 * Decides whether subscription onboarding should be shown, combining the configuration, the
 * account's trial state and a saved "continue as free" choice. That choice lives in a private
 * SharedPreferences file named after this class and is read and written through static methods, so
 * every instance sees the same value.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;

/**
 * This class provides information regarding user members state
 * for current user - current_user subscription
 */
public class UserState {

    public static final String CONTINUE_AS_FREE_CHOSEN = "CONTINUE_AS_FREE_CHOSEN";
    public final Configuration configuration;
    public final Account account;

    public UserState(Configuration configuration, Account account) {
        this.configuration = configuration;
        this.account = account;
    }

    public static SharedPreferences getSprefs() {
        return DiscipleApplication.getInstance().getSharedPreferences(UserState.class.getName(), Context.MODE_PRIVATE);
    }

    public static boolean isContinueAsFreeChosen() {
        return getSprefs().getBoolean(CONTINUE_AS_FREE_CHOSEN, false);
    }

    public static void reset() {
        // commit writes to disk before returning, unlike apply.
        getSprefs().edit().putBoolean(CONTINUE_AS_FREE_CHOSEN, false).commit();
    }

    public static void setContiueAsFreeChosen() {
        getSprefs().edit().putBoolean(CONTINUE_AS_FREE_CHOSEN, true).commit();
    }

    /**
     * True only when subscriptions are enabled, the trial has not been taken and the free option
     * has not been chosen.
     */
    public boolean shouldShowOnboarding() {

        return configuration.getSubscriptionsEnabled()
                && !account.getTrialTaken()
                && !isContinueAsFreeChosen();
    }
}
