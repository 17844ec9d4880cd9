/*
 * A common base for navigation-host screens. onCreate fills the injected services, onViewCreated
 * binds views, onResume pushes the screen's bar settings and visibility to the host activity, and
 * onPause ends every subscription made through subscribe. The gate methods check subscription,
 * access and e-mail state; when a check fails, the host activity shows its dialog. Subclasses
 * change the bars by overriding the getters.
 */
package app.comment.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import account.repository.AccountService;
import app.activity.base.BaseActionBarActivity;
import app.billing.BillingServiceManager;
import app.billing.SubscriptionInterface;
import app.billing.SubscriptionStatusManager;
import app.data.ErrorSubject;
import app.log2.DebugLog;
import app.mediaplayer.tabs.ActionBarSettings;
import app.mediaplayer.tabs.ActivityResultHandler;
import app.posts.feed.PostCache;
import app.upload.LocationTracker;
import butterknife.ButterKnife;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.omd.R;

/**
 * Base of the screens shown in the main activity's navigation host; its fields are filled by
 * ContentFragmentInjector. On resume it hands its action bar settings to the activity and shows or
 * hides the activity's action bar and bottom navigation bar; the subscriptions it makes through
 * {@link #subscribe} end on pause.
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * These fields are null until injectBaseFragment2 runs in onCreate, so nothing may read them
     * before then, such as in a constructor.
     */
    @Inject
    public SubscriptionStatusManager subscriptionStatusManager;

    @Inject
    public JsonConfiguration jsonConfiguration;

    @Inject
    public AccountService accountRepository;

    @Inject
    public ConfigurationServiceUncached configurationService;

    @Inject
    public FmNotificationCountSubject fmNotificationCountSubject;

    @Inject
    public ErrorSubject appConnectivityError;

    @Inject
    public LocationTracker locationTracker;

    @Inject
    public PostCache postDatabase;

    @Inject
    public ActivityResultHandler activityResultRouter;

    /**
     * Holds every subscription made through subscribe, until onPause or unsubscribeAll ends them
     * all.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * True while the screen shows something of its own over its content (an open dialog, a
     * playing overlay) that the activity's toolbar buttons must not interrupt.
     */
    private boolean active;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logEvent(this);
        // Injection runs before super.onCreate, so the fields are already set during the
        // platform's onCreate work and in every later callback.
        DiscipleApplication.getComponent().injectBaseFragment2(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and clicks that a screen's generated view binding names (ButterKnife), as
     * BaseFragment does.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the view exists, so annotated view fields are valid only from
        // here on.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        DebugLog.logEvent(this);
        super.onResume();
        if (getActivity() instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) getActivity()).setActionBarSettings(getActionBarSettings());
        }
        // applyBarVisibility hands the settings to the activity again, then sets the visibility of
        // both bars from this screen's getters.
        applyBarVisibility();
    }

    @Override
    public void onPause() {
        DebugLog.logEvent(this);
        super.onPause();
        // Subscriptions end at every pause and are not renewed here. A screen that subscribes in
        // onCreate loses them after its first pause, so resubscribing belongs in onResume.
        unsubscribeAll();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The toolbar this screen wants; by default the one made by {@link #createActionBarConfig}.
     */
    public ActionBarSettings getActionBarSettings() {
        return createActionBarConfig();
    }

    /**
     * Builds the toolbar settings of the screen; the default screen has the base bar.
     */
    public ActionBarSettings createActionBarConfig() {
        return ActionBarSettings.Companion.createBaseBar(false);
    }

    /**
     * Visibility of the activity's action bar while this screen shows.
     */
    public int getActionBarVisibility() {
        // A subclass returns View.GONE here to hide the action bar while it shows;
        // applyBarVisibility reads this on every resume.
        return View.VISIBLE;
    }

    /**
     * Visibility of the activity's bottom navigation bar while this screen shows.
     */
    public int getBottomNavBarVisibility() {
        return View.VISIBLE;
    }

    /**
     * Gives the screen the back press first; true when the screen has handled it.
     */
    public boolean onBackPressed() {
        // The default of false leaves the back press to the activity.
        return false;
    }

    /**
     * Applies this screen's action bar settings (screens call it again when they change them), and
     * shows or hides the activity's action bar and bottom navigation bar as this screen asks.
     */
    public void applyBarVisibility() {
        FragmentActivity host = getActivity();
        if (host == null) {
            // When called while detached there is no activity to update, so the method returns
            // quietly.
            return;
        }
        if (host instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) host).setActionBarSettings(getActionBarSettings());
        }
        View actionBar = host.findViewById(R.id.actionbar_layout);
        // A host layout without this bar has nothing to show or hide, so a null lookup is skipped.
        if (actionBar != null) {
            actionBar.setVisibility(getActionBarVisibility());
        }
        View bottomNav = host.findViewById(R.id.bottom_nav_view);
        if (bottomNav != null) {
            bottomNav.setVisibility(getBottomNavBarVisibility());
        }
    }

    /**
     * Whether content that needs a subscription when subscriptionRequired may be opened; the
     * activity offers the subscription when it may not.
     */
    public boolean isAccessAllowed(Boolean subscriptionRequired) {
        if (!(getActivity() instanceof BaseActionBarActivity)) {
            // A missing activity also lands here, because instanceof is false for null, so access
            // is denied while detached.
            return false;
        }
        // The decision and any subscription offer belong to the activity.
        return ((BaseActionBarActivity) getActivity()).checkAccess(subscriptionRequired);
    }

    /**
     * The billing service manager of the host activity, or null when the host has none.
     */
    public BillingServiceManager getSubscriptionManager() {
        if (getActivity() instanceof BaseActionBarActivity) {
            return ((BaseActionBarActivity) getActivity()).getLifecycleHelper();
        }
        // Callers must expect null whenever the host is not a BaseActionBarActivity or the
        // fragment is detached.
        return null;
    }

    /**
     * The cache of the posts this screen shows.
     */
    public PostCache getPostCache() {
        return postDatabase;
    }

    /**
     * True when the user may use subscriber features; otherwise the host activity offers the
     * subscription and this returns false.
     */
    public boolean ensureSubscribed() {
        if (subscriptionStatusManager.isSubscribed()) {
            return true;
        }
        // If no activity can show the dialog, the result is still false, just with nothing shown.
        if (getActivity() instanceof SubscriptionInterface) {
            ((SubscriptionInterface) getActivity()).showNoSubscriptionDialog();
        }
        return false;
    }

    /**
     * True when the signed-in user's e-mail address is confirmed, or confirmation is off;
     * otherwise the host activity asks the user to confirm it and this returns false.
     */
    public boolean ensureEmailConfirmed() {
        Account account = accountRepository.getCachedAccount();
        boolean confirmationEnabled = configurationService.getLatestConfiguration().isEmailConfirmationEnabled();
        // No cached account counts as not confirmed, so a signed-out user gets the confirmation
        // dialog and false.
        if (account != null && account.isEmailConfirmed(confirmationEnabled)) {
            return true;
        }
        if (getActivity() instanceof SubscriptionInterface) {
            ((SubscriptionInterface) getActivity()).showEmailConfirmationDialog();
        }
        return false;
    }

    public <T> Subscription subscribe(Observable<T> observable, final Action1<? super T> action) {
        Subscription subscription = observable.subscribe(action);
        subscriptions.add(subscription);
        // The caller may end the subscription early through this handle. It stays listed, and
        // unsubscribing it again at pause has no further effect.
        return subscription;
    }

    public void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Clearing after the loop keeps the list from growing over repeated pause and resume
        // cycles.
        subscriptions.clear();
    }
}
