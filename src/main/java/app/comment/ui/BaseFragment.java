/*
 * Supplies the shared lifecycle behaviour of the app's fragments. Each instance is logged and
 * tracked by LeakWatcher from construction until finalize. onCreate retains the instance and asks
 * the application component to inject it, onAttach and onViewCreated set the activity title from
 * getTitle, and onPause hides the soft keyboard and calls unsubscribeAll. Subclasses override
 * getTitle, handleDeepLink and onDelayedTick to change the defaults.
 */
package app.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments;

import app.helpers.PubnubSettings;
import app.helpers.SubscriptionManager;
import app.log2.DebugLog;
import app.monitor.FragmentMonitor;
import app.billing.SubscriptionStatusManager;
import app.client.core.leaks.LeakWatcher;

public abstract class BaseFragment extends Fragment {

    /**
     * presenter, session and configurationService are public so that an injector outside the
     * class, such as BaseFragmentInjector, can assign them directly.
     */
    public PubnubSettings presenter;

    public SubscriptionStatusManager session;

    public ConfigurationServiceUncached configurationService;

    /**
     * Created along with the fragment and cleared by unsubscribeAll on every pause, so anything
     * added here lasts only until the next onPause.
     */
    public SubscriptionManager subscriptions = new SubscriptionManager();

    private final Handler handler = new Handler();

    public BaseFragment() {

        // created but never scheduled
        Runnable logTick = new Runnable() {
            @Override
            public void run() {
                onDelayedTick();
            }
        };

        DebugLog.logEvent(this);
        // Paired with LeakWatcher.untrack in finalize.
        LeakWatcher.track(this);
    }

    public boolean handleDeepLink(DeepLinkArguments deepLinkArguments) {
        return true;
    }

    /**
     * The activity asks this before it shows the chat banner over a visible fragment; it is the
     * same answer as handleDeepLink, so a fragment that refuses the link refuses the banner too.
     */
    public boolean canShowChatBanner(DeepLinkArguments deepLinkArguments) {
        return handleDeepLink(deepLinkArguments);
    }

    public void onDelayedTick() {

    }
    public void unsubscribeAll() {
        subscriptions.clearSubscriptions();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        DebugLog.logEvent(this);
        LeakWatcher.untrack(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(getTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The calls with true and with false bracket the rest of onCreate.
        FragmentMonitor.getInstance().trackOnCreate(this, true);
        DebugLog.logEvent(this);
        super.onCreate(savedInstanceState);
        try {
            // A failure to retain is only logged, so onCreate still goes on to inject the
            // fragment.
            setRetainInstance(true);
        } catch (IllegalStateException e) {
            DebugLog.logEvent(e);
        }
        DiscipleApplication.getApplication(getActivity());
        // presenter, session and configurationService have no initial value, so any code that runs
        // before this point sees them as null.
        DiscipleApplication.getComponent().inject(this);
        FragmentMonitor.getInstance().trackOnCreate(this, false);
    }

    @Override
    public void onPause() {
        DebugLog.logEvent(this);
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token lets the keyboard be hidden whichever view holds focus;
        // flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        unsubscribeAll();
    }

    @Override
    public void onResume() {
        DebugLog.logEvent(this);
        super.onResume();

    }

    @Override
    public void onStop() {
        DebugLog.logEvent(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        DebugLog.flush();
        super.onViewCreated(v, savedInstanceState);

        ButterKnife.bind(this, v);
        // Repeats the title set in onAttach, so the value getTitle returns once the view exists is
        // the one shown.
        getActivity().setTitle(getTitle());
    }

    public String getTitle() {
        return "";
    }

    @Override
    public String toString() {
        // getView() is null before onCreateView and after the view is destroyed, so in those
        // states the text ends in "null".
        return super.toString() + " " + getView();
    }
}
