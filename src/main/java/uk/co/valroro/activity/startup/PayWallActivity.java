/*
 * Shows the subscription paywall. Once the billing manager reports a connection, it fills a list
 * with the SKUs from the latest configuration, and it links the terms and privacy documents. The
 * "STARTUP" extra and the configuration's force-trial and force-premium flags decide three things:
 * whether a not-now button or a logout handler is wired, where not-now leads, and which back
 * presses are honoured. A completed purchase refreshes subscription status and routes to the
 * profile. The background and the scroll area are tinted with the theme's wall_background color.
 */
package uk.co.valroro.activity.startup;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.Legal;
import uk.co.valroro.model.UserState;
import uk.co.valroro.omd.R;
import uk.co.valroro.subscription.IabSubscription;

import app.activity.base.BaseActionBarActivity;
import app.adapter.SubscriptionsAdapter;
import app.billing.BillingServiceManager;
import app.billing.SubscriptionStatusManager;
import app.data.AppDataClearer;
import app.helpers.ImageUtils;
import app.helpers.ImageViewBlur;
import app.ui.tint.style.ThemeTintKt;

public class PayWallActivity extends BaseActionBarActivity
        implements BillingServiceManager.PurchaseCompleteListener {

    /**
     * Optional view, bound with a plain lookup, so it stays null in layouts without a not_now
     * view; onCreate then skips the whole not-now and logout setup.
     */
    public View notNow;

    public TextView paywalltext2;
    /**
     * True when the screen was opened during app startup. Read from the "STARTUP" extra in
     * onCreate, it makes not-now route to the profile instead of finishing, and it changes which
     * back presses are honoured.
     */
    public boolean startup = false;

    public RecyclerView subscriptionsList;

    public View logout;

    /**
     * Created in onCreate with no data and filled with subscriptions when billing connects.
     */
    public SubscriptionsAdapter subscriptionsAdapter;

    /**
     * Subscription status source, shared with the adapter and refreshed after a purchase.
     */
    public SubscriptionStatusManager presenter;

    public JsonConfiguration configuration;

    public AppDataClearer logoutHelper;

    /**
     * Source of the latest configuration, read for the SKU list, the legal documents and the
     * force-trial flag.
     */
    public ConfigurationServiceUncached configurationService3;

    /**
     * Builds the extras that onCreate reads under the "STARTUP" key; PrePayWallActivity reads the
     * same key.
     */
    public static Bundle createStartupArguments(boolean startup){
        Bundle b = new Bundle();
        b.putBoolean("STARTUP", startup);
        return b;
    }

    @Override
    public void onBackPressed() {
        // on startup, back is allowed when the pre-paywall text exists
        boolean isPfrStartupState = startup && PrePayWallActivity.hasPaywallText(this);

        // outside startup, back is allowed only when the paywall can be skipped
        boolean isPfrBackAllowed = !startup && isPaywallRequired();
        // Otherwise the back press is swallowed and the paywall stays on screen.
        if (isPfrStartupState || isPfrBackAllowed){
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Injection has to run before the presenter and configuration fields are read below.
        DiscipleApplication.getComponent().inject(this);
        setContentView(getLayoutId());
        // Binding needs the content view set first; it fills notNow, paywalltext2,
        // subscriptionsList and logout.
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null){
            // Missing extras leave startup false.
            startup = getIntent().getExtras().getBoolean("STARTUP", false);
        }

        // The adapter starts with no data; the billing connected listener below supplies the
        // subscription list.
        subscriptionsAdapter = new SubscriptionsAdapter(null, this,
                this.getLifecycleHelper(), presenter);
        subscriptionsList.setLayoutManager(new LinearLayoutManager(this));
        subscriptionsList.setAdapter(subscriptionsAdapter);

        // fromHtml lets the string resource carry markup.
        paywalltext2.setText(Html.fromHtml(getString(R.string.paywall_free_trial_text2)));

        // "not now" button, only present in some paywall layouts
        if (notNow != null) {
            // isPaywallRequired is false when force trial or force premium is on, and only then is
            // logout offered instead of not-now. Example: force trial on gives false, so not-now
            // is hidden and logout gets a click handler.
            if (isPaywallRequired()) {
                logout.setVisibility(View.GONE);
                notNow.setVisibility(View.VISIBLE);
                notNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the choice to continue as free before leaving the wall.
                        UserState.setContiueAsFreeChosen();
                        if (startup) {
                            openProfile();
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                // The logout view keeps its layout visibility in this branch; only a click handler
                // is added.
                notNow.setVisibility(View.GONE);
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutHelper.clearAppDataAndLogout(PayWallActivity.this);
                    }
                });
            }
        }

        BillingServiceManager billing = this.getLifecycleHelper();
        // Without a billing manager the list is never filled and stays empty.
        if(billing != null) {
            billing.setConnectedListener(new Function0<Unit>() {
                @Override
                final public Unit invoke() {
                    // Runs each time the listener fires, rebuilding the SKU list from the
                    // configuration current at that moment.
                    List<IabSubscription> data = billing.listAllSkus(
                            configurationService3.getLatestConfiguration());
                    subscriptionsAdapter.setData(data);

                    return null;
                }
            });
        }

        final View background_overlay =
                findViewById(R.id.welcome_subscribe_background_overlay);
        // The overlay color is the theme's wall_background with the opacity-percent integer
        // resource applied as alpha.
        int colorWithOpacity = ImageUtils.Companion.applyAlpha(
                getResources(),
                ThemeTintKt.currentTheme(this).colorFor("wall_background"),
                R.integer.ref_welcome_subscribe_background_overlay_opacity_percent);
        ImageView background = (ImageView) findViewById(R.id.fragment_welcome_subscribe_background);
        Drawable original = getResources().getDrawable(R.drawable.ref_welcome_subscribe_background);
        // Only bitmap drawables are blurred, with the tinted overlay shown above them. Any other
        // drawable type is shown unblurred, with the overlay hidden but still taking layout space.
        if (original instanceof BitmapDrawable) {
            ImageViewBlur.Companion.setBlurredBackground(background, R.drawable.ref_welcome_subscribe_background, this);
            background_overlay.setBackgroundColor(colorWithOpacity);
            background_overlay.setVisibility(View.VISIBLE);
        } else {
            background.setImageDrawable(original);
            background_overlay.setVisibility(View.INVISIBLE);
        }

        TextView tc = (TextView) findViewById(R.id.tc);
        TextView pp = (TextView) findViewById(R.id.pp);
        // The legal documents are captured once here, and both link handlers use this snapshot
        // even if the configuration changes later.
        final Legal legal = configurationService3.getLatestConfiguration().getLegal();

        tc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                getNavigator().startTermsPolicy(TermsPolicyActivity.LegalType.tc,legal,false,false);
            };
        });
        pp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){getNavigator().startTermsPolicy(TermsPolicyActivity.LegalType.pp,legal,false,false);
            };
        });

        View child_scroll = findViewById(R.id.child_scroll);
        // The scroll area gets the same wall_background color at 40% alpha.
        child_scroll.setBackgroundColor(ThemeTintKt.withAlpha(ThemeTintKt.currentTheme(this).colorFor("wall_background"), 0.4f));
    }

    /**
     * Layout holding the views the binding requires; subclasses may return another one.
     */
    public int getLayoutId(){
        return R.layout.activity_paywall;
    }
    /**
     * Subclasses may override this; PurchaseActivity always returns true.
     */
    public boolean isPaywallRequired(){
        return !(configurationService3.getLatestConfiguration().isForceTrialEnabled() ||
                configuration.getForcePremium());
    }

    public final void openProfile(){
        // Expects a cached account and routes onward with its thumbnail and no deep link.
        Account cachedAccount = accountRepository.getCachedAccount();
        getNavigator().routeAfterLogin(cachedAccount, cachedAccount.getThumbnailUrl(), null, false);
    }

    @Override
    public void onPurchaseComplete(){
        // Refreshes subscription status, then leaves the wall by the same route the not-now button
        // takes on startup.
        presenter.refreshStatus();
        openProfile();
    }

    /**
     * Billing enable and disable changes are ignored.
     */
    @Override
    public void onBillingStateChanged(boolean enabled){
    }
}
