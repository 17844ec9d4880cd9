package app.comment.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.preference.SwitchPreference;

import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.NotificationBlocks;
import uk.co.valroro.omd.R;

import app.ui.tint.style.ThemeTintKt;

public class NotificationSettingsFragment extends f.u.g_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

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

    public final NotificationSettingsViewModel createViewModel() {
        return f.o.c0.a(this, new f.o.b0.b() {
            @Override
            public <T extends f.o.a0> T a(Class<T> modelClass) {
                return (T) new NotificationSettingsViewModel(retrieveService, updateService);
            }
        }).a(NotificationSettingsViewModel.class);
    }

    public final void bindPreferences() {
        officialPostsSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_offcial_posts));
        liveStreamsSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_live_streams));
        newMessagesSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_new_messages));
        friendRequestsSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_friend_requests));
        onYourPostsSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_on_your_posts));
        byFriendsSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_by_friends));
        mentionsSwitch = (SwitchPreference) a0().a((CharSequence) getString(R.string.pn_settings_mentions));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DiscipleApplication.getComponent().inject(this);

        viewModel = createViewModel();

        b(R.xml.notifications_settings_preferences);

        bindPreferences();

        viewModel.register();
        viewModel.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.unregister();
    }

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onPause() {
        super.onPause();

        b0().u().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        b0().u().registerOnSharedPreferenceChangeListener(this);
    }



    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        NotificationBlocks notificationBlocks = new NotificationBlocks();

        notificationBlocks.setNewArtistPostBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_offcial_posts))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !officialPostsSwitch.R()
        );
        notificationBlocks.setLivestreamStartBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_live_streams))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !liveStreamsSwitch.R()
        );
        notificationBlocks.setNewMessageInConversationBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_new_messages))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !newMessagesSwitch.R()

        );
        notificationBlocks.setNewFriendshipRequestBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_friend_requests))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !friendRequestsSwitch.R()
        );
        notificationBlocks.setNewCommentInUserPostBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_on_your_posts))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !onYourPostsSwitch.R()

        );
        notificationBlocks.setNewFriendCommentInUserPostBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_by_friends))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !byFriendsSwitch.R()

        );
        notificationBlocks.setNewMentionBlocked(
                key.equals(getActivity().getString(R.string.pn_settings_mentions))
                        ? !sharedPreferences.getBoolean(key, true)
                        : !mentionsSwitch.R()
        );

        viewModel.updateNotificationBlocks(notificationBlocks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        a(new ColorDrawable(ThemeTintKt.currentTheme(this).getColor("post_detail")));
        c(1);
        view.setBackgroundColor(ThemeTintKt.currentTheme(this).getColor("post_background"));

        viewModel.getNotificationBlocksResponse().a(getViewLifecycleOwner(), response -> {
            NotificationBlocks notificationBlocks = response.getNotificationBlocks();

            officialPostsSwitch.f(!notificationBlocks.isNewArtistPostBlocked());
            liveStreamsSwitch.f(!notificationBlocks.isLivestreamStartBlocked());
            newMessagesSwitch.f(!notificationBlocks.isNewMessageInConversationBlocked());
            friendRequestsSwitch.f(!notificationBlocks.isNewFriendshipRequestBlocked());
            onYourPostsSwitch.f(!notificationBlocks.isNewCommentInUserPostBlocked());
            byFriendsSwitch.f(!notificationBlocks.isNewFriendCommentInUserPostBlocked());
            mentionsSwitch.f(!notificationBlocks.isNewMentionBlocked());
        });
    }


}
