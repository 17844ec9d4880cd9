/*
 * Shows seven notification switches from an XML preference screen and keeps them in step with the
 * server's NotificationBlocks through NotificationSettingsViewModel. onCreate injects the two
 * services, builds the view model with them, adds the preferences, binds the switches, then
 * registers and refreshes. onViewCreated observes the response and sets each switch to the inverse
 * of its blocked flag, so a switch is on when that notification is not blocked. While the fragment
 * is resumed it listens to its SharedPreferences, and every change sends a complete
 * NotificationBlocks built from all seven switches.
 */
package app.comment.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.NotificationBlocks;
import uk.co.valroro.omd.R;

import app.ui.tint.style.ThemeTintKt;

public class NotificationSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set by NotificationSettingsFragment_MembersInjector; they must be present before
     * createViewModel runs, because its factory reads them.
     */
    public RetrieveNotificationsBlocksService retrieveService;
    public UpdateNotificationBlocksService updateService;

    public NotificationSettingsViewModel viewModel;
    public SwitchPreference officialPostsSwitch;
    public SwitchPreference liveStreamsSwitch;
    public SwitchPreference newMessagesSwitch;
    public SwitchPreference friendRequestsSwitch;
    public SwitchPreference onYourPostsSwitch;
    public SwitchPreference byFriendsSwitch;
    public SwitchPreference mentionsSwitch;

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    /**
     * The factory ignores modelClass and always builds NotificationSettingsViewModel with the
     * injected services. ViewModelProviders reuses a stored instance for this fragment, so the
     * factory only runs when none exists yet.
     */
    public final NotificationSettingsViewModel createViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new NotificationSettingsViewModel(retrieveService, updateService);
            }
        }).get(NotificationSettingsViewModel.class);
    }

    /**
     * Each switch is found by its key string resource. This must run after
     * addPreferencesFromResource, otherwise findPreference returns null and later isChecked or
     * setChecked calls throw.
     */
    public final void bindPreferences() {
        officialPostsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_offcial_posts));
        liveStreamsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_live_streams));
        newMessagesSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_new_messages));
        friendRequestsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_friend_requests));
        onYourPostsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_on_your_posts));
        byFriendsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_by_friends));
        mentionsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_mentions));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before createViewModel, since the factory passes retrieveService
        // and updateService to the view model.
        DiscipleApplication.getComponent().inject(this);

        viewModel = createViewModel();

        addPreferencesFromResource(R.xml.notifications_settings_preferences);

        bindPreferences();

        // register is paired with unregister in onDestroy. refresh asks for the current blocks,
        // which arrive through the LiveData observed in onViewCreated.
        viewModel.register();
        viewModel.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.unregister();
    }

    /**
     * Left empty; the preferences are added in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // The change listener is attached only between onResume and onPause, so preference changes
        // made while paused are not sent.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }



    /**
     * For the key that changed, the stored value is read directly, defaulting to true (not
     * blocked). Every other flag comes from its switch. All seven flags are sent each time. For
     * example, turning mentions off stores false under the mentions key, which gives
     * setNewMentionBlocked(true), while the other six copy the inverse of their switches.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        NotificationBlocks notificationBlocks = new NotificationBlocks();

        notificationBlocks.setNewArtistPostBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_offcial_posts))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !officialPostsSwitch.isChecked()
        );
        notificationBlocks.setLivestreamStartBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_live_streams))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !liveStreamsSwitch.isChecked()
        );
        notificationBlocks.setNewMessageInConversationBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_new_messages))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !newMessagesSwitch.isChecked()

        );
        notificationBlocks.setNewFriendshipRequestBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_friend_requests))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !friendRequestsSwitch.isChecked()
        );
        notificationBlocks.setNewCommentInUserPostBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_on_your_posts))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !onYourPostsSwitch.isChecked()

        );
        notificationBlocks.setNewFriendCommentInUserPostBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_by_friends))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !byFriendsSwitch.isChecked()

        );
        notificationBlocks.setNewMentionBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_mentions))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !mentionsSwitch.isChecked()
        );

        viewModel.updateNotificationBlocks(notificationBlocks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Divider and background colours come from named colours in the current theme;
        // setDividerHeight takes pixels, so the divider is 1 px.
        setDivider(new ColorDrawable(ThemeTintKt.currentTheme(this).getColor("post_detail")));
        setDividerHeight(1);
        view.setBackgroundColor(ThemeTintKt.currentTheme(this).getColor("post_background"));

        // Observed with the view lifecycle owner, so the observer goes away with the view while
        // the view model survives. setChecked persists the value, so when a response differs from
        // the stored value while the listener is registered, onSharedPreferenceChanged fires and
        // sends the blocks again.
        viewModel.getNotificationBlocksResponse().observe(getViewLifecycleOwner(), response -> {
            NotificationBlocks notificationBlocks = response.getNotificationBlocks();

            officialPostsSwitch.setChecked(!notificationBlocks.isNewArtistPostBlocked());
            liveStreamsSwitch.setChecked(!notificationBlocks.isLivestreamStartBlocked());
            newMessagesSwitch.setChecked(!notificationBlocks.isNewMessageInConversationBlocked());
            friendRequestsSwitch.setChecked(!notificationBlocks.isNewFriendshipRequestBlocked());
            onYourPostsSwitch.setChecked(!notificationBlocks.isNewCommentInUserPostBlocked());
            byFriendsSwitch.setChecked(!notificationBlocks.isNewFriendCommentInUserPostBlocked());
            mentionsSwitch.setChecked(!notificationBlocks.isNewMentionBlocked());
        });
    }


}
