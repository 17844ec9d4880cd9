/*
 * Runs the screen for writing a new post or comment on a group wall, or for editing an existing
 * post's text. onCreate reads the launch extras (the keys that createArguments writes), binds
 * views, wires listeners and builds the shared requestOptions through initRequestOptions. Media
 * picked through the picker dialog, the camera, Giphy or a live stream comes back in
 * onActivityResult and is stored in mediaAdapter, whose change callback and the text watcher both
 * re-run refreshButtonState. Posting turns the adapter items into upload files and calls
 * PostService.createPost off the main thread; success sets a result code and closes with a
 * circular reveal, and failure shows a snackbar and re-enables the controls.
 */
package uk.co.valroro.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import uk.co.valroro.api.request.PostRequestOptions;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.kernel.model.entity.Group;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post;
import uk.co.valroro.disciple.core.repository.posts.model.value.UpdatePostRequest;
import uk.co.valroro.disciple.core.repository.posts.model.value.UpdatePostResponse;
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile;
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto;
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity;
import uk.co.valroro.giphy.GifSet;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.omd.R;

import app.activity.base.BaseActionBarActivity;
import core.mobile.app.activity.EnterRevealListener;
import core.mobile.app.activity.ExitRevealListener;
import app.trackers.PostTracker;
import core.mobile.app.compose.media.MediaAdapter;
import core.mobile.app.compose.media.MediaItem;
import either.Either;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import app.posts.repository.PostService;
import app.dialogs.MediaPickerFragment;
import app.dialogs.PostSettingsDialog;
import uk.co.valroro.helpers.AlertHelper;
import app.image.GlideImageDisplayer;
import app.keyboard.KeyboardDetector;
import app.keyboard.KeyboardInfo;
import app.log2.DebugLog;
import app.inject.AtMentionWatcher;
import app.net.NetworkChecker;
import app.helpers.DialogHelper.LiveChatLimitDialog;
import app.helpers.PermissionHelper;
import app.ui.tint.style.ThemeTintKt;
import app.mediaplayer.ui.LinkPreviewPresenter;
import app.mediaplayer.ui.SnackbarHelper;
import app.mediaplayer.tabs.ActionBarSettings;
import app.mediaplayer.tabs.RequestCode;
import app.view.EditTextSelectable;

/**
 * The Rx subscriptions made in the post and save handlers and in onResume's error observer return
 * values that are not kept, and this suppression silences lint about that. Only
 * latestUserDisposable is stored, and onPause disposes it.
 */
@SuppressLint({"CheckResult"})
public class PostOnWallActivity extends BaseActionBarActivity {

    // EDIT hides the group picker button in initRequestOptions. When combined with
    // ScreenType.POST, it also hides the bottom media row and pre-fills the text in onCreate.
    public enum PostActionType {
        CREATE,
        EDIT
    }

    // COMMENT stops the notify-member checkbox from being offered in initRequestOptions; otherwise
    // screenType only takes part in the EDIT check in onCreate.
    public enum ScreenType {
        POST,
        COMMENT
    }

    // Returns true only if the file exists and its length is strictly below 104857600 bytes (100 ×
    // 1024 × 1024). A missing file returns false rather than throwing.
    public static boolean isFileUnderLimit(File file) {
        return file.exists() && file.length() < 104857600L;
    }

    // Document-provider media URIs are resolved by querying MediaStore for the row id and reading
    // its _data column, which gives null when no row matches. Other URIs containing "content" go
    // to AlertHelper.getPathFromUri, and anything else returns the passed-in path unchanged.
    public static String resolveMediaPath(String path, String uriString, Context context) {
        Cursor cursor;
        Uri uri = Uri.parse(uriString);
        if (uri.toString().toLowerCase(Locale.getDefault()).contains("providers.media.document")) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            // Takes the part after the first colon, so a document id "video:42" gives "42". An id
            // with no colon raises ArrayIndexOutOfBoundsException here.
            String id = wholeID.split(":")[1];
            String[] column = new String[]{"_data"};
            // Only the external video table is searched, so the id is matched against video rows
            // alone.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, column, "_id=?", new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            } else {
                path = null;
            }
            cursor.close();
        } else if (uri.toString().toLowerCase(Locale.getDefault()).contains("content")) {
            // Any URI string containing "content" lands here. Media-document URIs contain it as
            // well, which is why the document check has to come first.
            path = AlertHelper.getPathFromUri(context, uri);
        } else if (uri == null) {
            path = null;
        }
        return path;
    }

    // Logs the path, then applies the same existence and size rule as isFileUnderLimit.
    public static boolean isPathUnderLimit(String path) {
        DebugLog.logEvent(path);
        return isFileUnderLimit(new File(path));
    }

    // ButterKnife.bind in onCreate fills the view fields, and the injection call there fills the
    // services (configurationService2, linkPreviewController, postRepository and the others). None
    // of them can be used before onCreate has run.
    public TextView groupName;
    public View postSettingsButton;
    public TextView postButton;
    public TextView saveButton;
    public ViewGroup bottomActionWrap;
    public ImageView addFromCamera;
    public ImageView addFromGallery;
    public View addGifButton;
    public View goLiveButton;
    public EditTextSelectable postMessageText;
    public LinearLayout linkPreview;
    public RecyclerView imageContainer;
    public RelativeLayout loader;
    public View cogwheelButton;
    public ConfigurationServiceUncached configurationService2;
    public LinkPreviewPresenter linkPreviewController;
    public PaperTrailLogger paperTrailLogger;
    public PostTracker postMediaController;
    public PostService postRepository;
    public NetworkChecker loginChecker;
    public View groupArrow;
    public KeyboardDetector keyboardDetector;
    // Stays 0 unless the launch extras carry "postId". It is the id sent to editPost, the id
    // returned in "refresh_post_id", and it is also handed to the mention and hashtag watchers.
    public long postId = 0;
    // When true, onCreate ignores any "groupKey" extra and falls back to getDefaultGroupKey.
    public boolean oneFeed = false;
    // Null until a result sets it. Video-stream and video-pick results set it to Video, and each
    // successful onActivityResult copies it into requestOptions, where toRequestDto maps it for
    // the request.
    public PostTracker.MediaType mediaType;
    public MediaPickerFragment mediaPickerDialog;
    public PostSettingsDialog postSettingsDialog;
    // Built in initRequestOptions. The settings dialog's save replaces the whole object, while a
    // group selection result changes only its wall. It is read at post time, at save time and by
    // the go-live button.
    public PostRequestOptions requestOptions;
    // The same list instance is handed to the mention and hashtag watchers in refreshComposer and
    // then sent with both createPost and the edit request.
    public List<Long> mentionIds = new ArrayList();
    public ScreenType screenType;
    public PostActionType actionType;
    // The theme's "post_text" color, read once in onCreate and passed to editPost.
    public int postTextColor;
    // fabX and fabY give the centre of the open and close circular reveals; when both are 0, no
    // animation runs.
    public int fabX;
    public int fabY;
    // Null for a new post; for an edit it holds the "postText" extra. It drives isTextChanged, the
    // wording and condition of the back-press dialog, and the pre-filled text in edit mode.
    public String originalPostText = null;
    public AtMentionWatcher composerHelper;
    // Looked up only when posting starts, then fed upload progress from createPost's callback.
    public CircleProgressBar progressBar;
    // Built with MediaChangeListener, so every adapter change refreshes the media and submit
    // buttons. Adds are capped at 5 through updateMediaButtons and the multi-pick count in
    // onActivityResult.
    public MediaAdapter mediaAdapter = new MediaAdapter(new MediaChangeListener());
    public Configuration configuration;
    // Replaced on each onResume and disposed in onPause, so at most one account subscription is
    // live while the screen is resumed.
    private Disposable latestUserDisposable;


    // Forces the soft keyboard into always-visible mode when the text box gains focus; losing
    // focus does not reset the mode.
    class PostTextFocusListener implements View.OnFocusChangeListener {
        PostTextFocusListener() {
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                PostOnWallActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    // Only afterTextChanged acts: every edit re-computes whether Post and Save are enabled.
    class PostTextWatcher implements TextWatcher {
        PostTextWatcher() {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            PostOnWallActivity.this.refreshButtonState();
        }
    }

    // Shows the no-network snackbar when offline. When online with neither non-blank text nor
    // media it does nothing, even if a link preview alone has enabled the button. Otherwise it
    // disables the controls so a second tap cannot send the post again while the upload runs.
    // Controls come back through showPostError or the error observer set in onResume.
    class PostClickListener implements View.OnClickListener {
        PostClickListener() {
        }

        public void onClick(final View v) {
            if (loginChecker.isNetworkAvailable()) {
                if (hasPostText() || hasMedia()) {
                    setButtonsEnabled(false);
                    // The message is sent as typed; the trim in hasPostText only decides whether
                    // posting is allowed.
                    final String message = postMessageText.getEditableText().toString();
                    final List<UploadMediaFile> uploadMediaFiles = new ArrayList();
                    // Each adapter item is mapped by its runtime subtype, in adapter order. An
                    // item of none of the four kinds adds nothing.
                    for (MediaItem uploadMediaFile : mediaAdapter.getItems()) {
                        if (uploadMediaFile instanceof MediaItem.Gif) {
                            uploadMediaFiles.add(UploadMediaFile.Companion.createGif(((MediaItem.Gif) uploadMediaFile).getId()));
                        }
                        if (uploadMediaFile instanceof MediaItem.Image) {
                            uploadMediaFiles.add(UploadMediaFile.Companion.createImage(((MediaItem.Image) uploadMediaFile).getPath(), ((MediaItem.Image) uploadMediaFile).getFilePath(PostOnWallActivity.this)));
                        }
                        if (uploadMediaFile instanceof MediaItem.Video) {
                            uploadMediaFiles.add(UploadMediaFile.Companion.createVideo(new File(((MediaItem.Video) uploadMediaFile).getPath())));
                        }
                        if (uploadMediaFile instanceof MediaItem.LiveStream) {
                            uploadMediaFiles.add(UploadMediaFile.Companion.createLiveStream(((MediaItem.LiveStream) uploadMediaFile).getStreamId()));
                        }
                    }
                    // The loader is hidden again only by showPostError; on success the activity
                    // closes instead.
                    loader.setVisibility(View.VISIBLE);
                    progressBar = findViewById(R.id.progress_bar);
                    // The progress lambda pushes upload progress into the bar. The work is
                    // subscribed on the io scheduler and observed on the main thread, so the fold
                    // branches below can touch views.
                    postRepository.createPost(toRequestDto(requestOptions), message, mentionIds, getLinkPreviewUrl(), uploadMediaFiles, progress -> progressBar.setProgress(progress))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(postUploadResult -> {
                                // The left side (BasicError) goes to showPostError and the right
                                // side (the created Post) goes to onPostSaved.
                                postUploadResult
                                        .fold(error -> {
                                            showPostError(error);
                                            return null;
                                        }, value -> {
                                            onPostSaved(value);
                                            return null;
                                        });
                            });
                }
            } else {
                new SnackbarHelper(PostOnWallActivity.this).showNoNetworkError();
            }
        }
    }

    // Called by mediaAdapter on each item change; it re-applies the 5-item limit to the camera and
    // gallery buttons, then re-checks Post and Save.
    class MediaChangeListener implements Function1<MediaItem, Unit> {
        MediaChangeListener() {
        }

        public Unit invoke(MediaItem it) {
            PostOnWallActivity.this.updateMediaButtons();
            PostOnWallActivity.this.refreshButtonState();
            return null;
        }
    }

    // Delegates every click unchanged to the wrapped listener.
    public class ForwardingClickListener implements View.OnClickListener {
        public View.OnClickListener listener;

        public ForwardingClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void onClick(View v) {
            listener.onClick(v);
        }
    }

    // Nullable arguments are stored only when non-null, and postId only when it is 0 or more, so
    // onCreate guards its reads with containsKey. The FAB coordinates and the oneFeed flag are
    // always written. For example, postId -1 is omitted, and onCreate leaves postId at 0.
    public static Bundle createArguments(String groupId, ScreenType screenType, PostActionType actionType, long postId, String postText, boolean isOneFeed, int fabX, int fabY, String liveStreamID) {
        Bundle bundle = new Bundle();
        if (groupId != null) {
            bundle.putString("groupKey", groupId);
        }

        if (screenType != null) {
            bundle.putSerializable("screenType", screenType);
        }

        if (actionType != null) {
            bundle.putSerializable("actionType", actionType);
        }

        if (postId >= 0) {
            bundle.putLong("postId", postId);
        }

        if (postText != null) {
            bundle.putString("postText", postText);
        }

        if (liveStreamID != null) {
            bundle.putString("live_Stream_id", liveStreamID);
        }
        bundle.putInt("KEY_FAB_X", fabX);
        bundle.putInt("KEY_FAB_Y", fabY);
        bundle.putBoolean("oneFeed", isOneFeed);

        return bundle;
    }

    // Creates fresh options for the given group and the current mediaType, then derives three
    // flags from the cached account. The cogwheel shows for admins or artists, or when the notify
    // checkbox applies. The group arrow shows only with more than one accessible group. The group
    // picker button is hidden in EDIT mode.
    public final void initRequestOptions(String group) {
        this.requestOptions = new PostRequestOptions(group, false, true, this.mediaType);
        // With a null account all three flags stay false, so the cogwheel and the group arrow are
        // hidden.
        Account account = this.accountRepository.getCachedAccount();
        boolean isAdminOrArtist = false;
        if (account != null && (account.isAdminInSomeGroup() || account.isArtist())) {
            isAdminOrArtist = true;
        }
        boolean showNotifyMemberCheckBox = false;
        // The notify checkbox needs an account that can push and a screen that is not COMMENT.
        if (!(account == null || !account.getCanPush() || this.screenType == ScreenType.COMMENT)) {
            showNotifyMemberCheckBox = true;
        }
        boolean showGroupSelection = false;
        if (!(account == null || account.getAccessibleGroups().size() <= 1)) {
            showGroupSelection = true;
        }
        boolean showCogwheel = isAdminOrArtist || showNotifyMemberCheckBox;
        // Must come after requestOptions is assigned above, because updateGroupName reads its
        // wall.
        updateGroupName();

        if (showCogwheel) {
            this.cogwheelButton.setVisibility(View.VISIBLE);
        } else {
            this.cogwheelButton.setVisibility(View.GONE);
        }

        // The dialog gets the options as they are now. onSave swaps in the returned object, so
        // later group-result changes apply to that new object.
        this.postSettingsDialog = PostSettingsDialog.newInstance(this.requestOptions, showNotifyMemberCheckBox, isAdminOrArtist);
        this.postSettingsDialog.setSaveListener(new PostSettingsDialog.SaveListener() {
            public void onSave(PostRequestOptions options) {
                PostOnWallActivity.this.requestOptions = options;
                PostOnWallActivity.this.updateGroupName();
            }
        });
        this.postSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the group picker with the currently selected group; the choice comes back
                // through SELECT_GROUP in onActivityResult.
                Group g = accountRepository.getCachedAccount().getAccessibleGroup(PostOnWallActivity.this.requestOptions.getWall());
                PostOnWallActivity.this.navigationHandler.startSelectGroup(g);
            }
        });
        this.cogwheelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PostOnWallActivity.this.postSettingsDialog.show(PostOnWallActivity.this.getFragmentManager(), PostSettingsDialog.class.getSimpleName());
            }
        });
        if (showGroupSelection) {
            this.groupArrow.setVisibility(View.VISIBLE);
        } else {
            this.groupArrow.setVisibility(View.GONE);
        }

        if (this.actionType == PostActionType.EDIT) {
            this.postSettingsButton.setVisibility(View.GONE);
        } else {
            this.postSettingsButton.setVisibility(View.VISIBLE);
        }
    }

    // Returns the canonical URL of the current link preview, or null when there is none;
    // createPost sends this value.
    public String getLinkPreviewUrl() {
        if (linkPreviewController.getPreviewResponse() != null) {
            return linkPreviewController.getPreviewResponse().getExternalLink().getCanonicalUrl();
        }
        return null;
    }

    // Maps constants one-to-one by name. A null input, or any constant not listed, yields null.
    public final PostRequestOptionsDto.MediaType toDtoMediaType(PostTracker.MediaType mediaType) {

        if (mediaType == null) {
            return null;
        }
        switch (mediaType) {
            case None:
                return PostRequestOptionsDto.MediaType.None;

            case GIF:
                return PostRequestOptionsDto.MediaType.GIF;

            case Meme:
                return PostRequestOptionsDto.MediaType.Meme;

            case Photo:
                return PostRequestOptionsDto.MediaType.Photo;

            case Video:
                return PostRequestOptionsDto.MediaType.Video;

            case Sticker:
                return PostRequestOptionsDto.MediaType.Sticker;

        }

        return null;
    }

    // Copies the wall, the subscriber-only flag and the notify flag, and converts the media type
    // through toDtoMediaType.
    public final PostRequestOptionsDto toRequestDto(PostRequestOptions options) {

        PostRequestOptionsDto.MediaType mediaType = toDtoMediaType(options.getMediaType());

        return new PostRequestOptionsDto(options.getWall(),
                options.isSubscriberOnly(),
                options.isNotify(),
                mediaType);
    }

    // A stored last group key wins, even when there is no cached account. Otherwise the first
    // filtered accessible group is used, and null is returned when there is none.
    public final String getDefaultGroupKey() {
        Account account = this.accountRepository.getCachedAccount();
        if (this.localDataStorage.getLastGroupKey() != null) {
            return this.localDataStorage.getLastGroupKey();
        }
        if (account == null || account.getFilteredAccessibleGroups() == null || account.getFilteredAccessibleGroups().size() <= 0) {
            return null;
        }
        return account.getFilteredAccessibleGroups().get(0).getKey();
    }

    // Clears focus, then finishes at once when there are no FAB coordinates. Otherwise it shrinks
    // the content from a radius of max(width, height) down to 0 around the FAB point, and
    // ExitRevealListener receives the activity and view when the animation ends. Posting to the
    // view defers the work until the view has a measured size.
    public final void exitWithReveal() {
        this.postMessageText.clearFocus();
        if (this.fabX == 0 && this.fabY == 0) {
            finish();
            return;
        }
        final View content = findViewById(R.id.content);
        content.post(new Runnable() {
            public void run() {
                Animator reveal = ViewAnimationUtils.createCircularReveal(content, fabX, fabY, Math.max(content.getWidth(), content.getHeight()), 0.0f);
                reveal.setDuration(PostOnWallActivity.this.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                reveal.addListener(new ExitRevealListener(PostOnWallActivity.this, content));
                reveal.start();
            }
        });
    }

    public final boolean hasMedia() {
        return this.mediaAdapter.getItemCount() > 0;
    }

    public final boolean hasLinkPreview() {
        return this.linkPreviewController.getPreviewResponse() != null;
    }

    // With fewer than 5 items the camera and gallery buttons are enabled and tinted with the
    // theme's "post_tint"; at 5 or more they are disabled and greyed. For example, 4 items leave
    // them enabled, and adding a fifth disables them.
    public void updateMediaButtons() {
        if (this.mediaAdapter.getItemCount() < 5) {
            this.addFromCamera.setEnabled(true);
            this.addFromCamera.setColorFilter(ThemeTintKt.currentTheme(this).getColor("post_tint"));
            this.addFromGallery.setEnabled(true);
            this.addFromGallery.setColorFilter(ThemeTintKt.currentTheme(this).getColor("post_tint"));
            return;
        }
        this.addFromCamera.setEnabled(false);
        this.addFromCamera.setColorFilter(getResources().getColor(R.color.fixed_color_grey_80_opacity_50));
        this.addFromGallery.setEnabled(false);
        this.addFromGallery.setColorFilter(getResources().getColor(R.color.fixed_color_grey_80_opacity_50));
    }

    // Post is enabled by non-blank text, any media or a link preview. Save needs non-blank text
    // that differs from originalPostText, or media, or a preview. For example, an edit left as
    // "hi" keeps Save off, while "hi!" turns it on.
    public final void refreshButtonState() {
        this.postButton.setEnabled((hasPostText() || hasMedia()) ? true : hasLinkPreview());
        TextView textView = this.saveButton;
        boolean saveEnabled;
        if ((hasPostText() && isTextChanged()) || hasMedia()) {
            saveEnabled = true;
        } else {
            saveEnabled = hasLinkPreview();
        }
        textView.setEnabled(saveEnabled);
    }

    // The reverse of exitWithReveal: the content grows from radius 0 around the FAB point. The
    // content is made visible only just before the animation starts. Without coordinates it is
    // shown at once.
    public final void revealOnOpen() {
        final View content = findViewById(R.id.content);
        if (this.fabX == 0 && this.fabY == 0) {
            content.setVisibility(View.VISIBLE);
            return;
        }
        content.post(new Runnable() {
            public void run() {
                Animator reveal = ViewAnimationUtils.createCircularReveal(content, fabX, fabY, 0.0f, Math.max(content.getWidth(), content.getHeight()));
                reveal.addListener(new EnterRevealListener(PostOnWallActivity.this));
                reveal.setDuration(PostOnWallActivity.this.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                content.setVisibility(View.VISIBLE);
                reveal.start();
            }
        });
    }

    // Each click first clears the composer's open suggestion state, then opens the picker.
    // composerHelper is read at click time, which is why it can be assigned later in onCreate.
    public final void setupMediaButtons() {
        this.addFromGallery.setVisibility(View.VISIBLE);
        this.addFromGallery.setOnClickListener(new ForwardingClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                composerHelper.removeAny();
                PostOnWallActivity.this.openGallery();
            }
        }));
        this.addFromCamera.setVisibility(View.VISIBLE);
        this.addFromCamera.setOnClickListener(new ForwardingClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                composerHelper.removeAny();
                PostOnWallActivity.this.openCamera();
            }
        }));
    }

    // The GIF button stays hidden unless the configuration enables GIF upload. When offline, a
    // click shows the network snackbar. When media already exists, a warning dialog appears whose
    // positive button (-1) opens Giphy and whose negative button (-2) dismisses it. Otherwise
    // Giphy opens directly.
    public final void setupGifButton() {
        this.addGifButton.setVisibility(View.GONE);
        if (this.configuration.isGifUploadEnabled()) {
            this.addGifButton.setVisibility(View.VISIBLE);
            this.addGifButton.setOnClickListener(new ForwardingClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!PostOnWallActivity.this.loginChecker.isNetworkAvailable()) {
                        new SnackbarHelper(PostOnWallActivity.this).showNoNetworkError();
                    } else if (mediaAdapter.hasItems()) {
                        final AlertDialog dialog = new AlertDialog.Builder(PostOnWallActivity.this).create();
                        dialog.setView(LiveChatLimitDialog.Companion.createView(PostOnWallActivity.this, R.string.warning, R.string.warning_replace_post_media));
                        dialog.setButton(-1, PostOnWallActivity.this.getString(R.string.replace), (replaceDialog, which) -> PostOnWallActivity.this.openGiphy());
                        dialog.setButton(-2, PostOnWallActivity.this.getString(R.string.cancel_button), (cancelDialog, which) -> cancelDialog.dismiss());
                        dialog.show();
                    } else {
                        PostOnWallActivity.this.openGiphy();
                    }
                }
            }));
        }
    }

    // Shown only for accounts that can stream. The click reads requestOptions' wall at that
    // moment, so the connection test uses the latest selected group.
    public final void setupGoLiveButton() {
        this.goLiveButton.setVisibility(View.GONE);
        Account account = this.accountRepository.getCachedAccount();
        if (account != null && account.canStream()) {
            this.goLiveButton.setVisibility(View.VISIBLE);
            this.goLiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArtistBroadcastActivity.Companion liveCompanion = ArtistBroadcastActivity.Companion;
                    String wall = PostOnWallActivity.this.requestOptions.getWall();
                    PostOnWallActivity postOnWallActivity = PostOnWallActivity.this;
                    liveCompanion.connectionTest(wall, postOnWallActivity, postOnWallActivity.liveStreamRepository, postOnWallActivity.paperTrailLogger);
                }
            });
        }
    }

    public final void setupImageContainer() {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed, so media thumbnails
        // scroll sideways.
        this.imageContainer.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.imageContainer.setAdapter(this.mediaAdapter);
    }

    // Disabling turns off all five controls. Enabling turns them all on and then lets
    // refreshButtonState narrow Post and Save back to what the current content allows.
    public final void setButtonsEnabled(boolean enabled) {
        this.saveButton.setEnabled(enabled);
        this.postButton.setEnabled(enabled);
        this.addFromCamera.setEnabled(enabled);
        this.addFromGallery.setEnabled(enabled);
        this.postMessageText.setEnabled(enabled);
        if (enabled) {
            refreshButtonState();
        }
    }

    public final void setupPostButton() {
        // Runs once so the initial enabled state matches the empty composer.
        this.postButton.setOnClickListener(new PostClickListener());
        refreshButtonState();
    }

    public final void setupSaveButton() {
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request carries the current text, subscriber-only flag, wall and mention
                // ids; no media is sent on edit.
                UpdatePostRequest postRequest = new UpdatePostRequest(postMessageText.getText().toString(), requestOptions.isSubscriberOnly(), requestOptions.getWall(), mentionIds);
                // The activity finishes only when the edit succeeds, setting result -7 with the
                // refreshed post id; an error is shown and the screen stays open.
                postRepository.editPost(String.valueOf(postId), postRequest, postTextColor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Either<BasicError, UpdatePostResponse>>() {
                    public void accept(Either<BasicError, UpdatePostResponse> updatePostResponseEither) throws Exception {
                        updatePostResponseEither
                                .fold(new Function1<BasicError, Void>() {
                                    public Void invoke(BasicError basicError) {
                                        showPostError(basicError);
                                        return null;
                                    }
                                }, new Function1<UpdatePostResponse, Void>() {
                                    public Void invoke(UpdatePostResponse updatePostResponse) {
                                        Intent returnIntent = new Intent();
                                        long requestPostId = postId;
                                        returnIntent.putExtra("refresh_post_id", requestPostId);
                                        PostOnWallActivity.this.setResult(-7, returnIntent);
                                        PostOnWallActivity.this.finish();
                                        return null;
                                    }
                                });
                    }
                });
            }
        });
    }

    public final void setupPostTextListeners() {
        // Focus forces the keyboard visible, and each text change re-computes the submit buttons.
        this.postMessageText.setOnFocusChangeListener(new PostTextFocusListener());
        this.postMessageText.addTextChangedListener(new PostTextWatcher());
    }

    // A new MediaPickerFragment is created on each call and kept in mediaPickerDialog, because
    // onActivityResult reads its camera file path and permission results are forwarded to it.
    public final void openCamera() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        this.mediaPickerDialog = MediaPickerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("pick_camera", true);
        this.mediaPickerDialog.setArguments(bundle);
        this.mediaPickerDialog.show(ft, "media_dialog");
    }

    // Same as openCamera, but the flag "pick_gallery" selects the gallery path in the picker.
    public final void openGallery() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        this.mediaPickerDialog = MediaPickerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("pick_gallery", true);
        this.mediaPickerDialog.setArguments(bundle);
        this.mediaPickerDialog.show(ft, "media_dialog");
    }

    // The PICK_GIPHY ordinal is the request code, which onActivityResult maps back through
    // RequestCode.Companion.fromOrdinal.
    public final void openGiphy() {
        this.composerHelper.removeAny();
        Intent intent = new Intent(this, GiphyActivity.class);
        startActivityForResult(intent, RequestCode.PICK_GIPHY.ordinal());
    }

    public final boolean hasPostText() {
        // Whitespace-only text counts as empty.
        return this.postMessageText.getText().toString().trim().length() > 0;
    }

    // A null editor text and a null original both become "", so an empty new post counts as
    // unchanged. The comparison is exact, so added spaces count as a change.
    public final boolean isTextChanged() {
        String editText;
        if (this.postMessageText.getText() != null) {
            editText = this.postMessageText.getText().toString();
        } else {
            editText = "";
        }
        String originalText = this.originalPostText;
        if (originalText == null) {
            originalText = "";
        }
        return !editText.equals(originalText);
    }

    // Looks the wall up in the cached account; an unknown wall leaves the label as it was.
    public final void updateGroupName() {

        Group g = this.accountRepository.getCachedAccount().getAccessibleGroup(this.requestOptions.getWall());
        if (g != null) {
            this.groupName.setText(g.getName());
        }
    }

    // Registers the mention watcher, and the hashtag watcher when the configuration enables
    // hashtags; both get the shared mentionIds and postId. The final check uses raw emptiness, so
    // whitespace enables Post here until the next refreshButtonState.
    public final void refreshComposer() {
        this.composerHelper.watchMention(this.mentionIds, this.postId);
        if (this.configuration.getAreHashtagsEnabled()) {
            this.composerHelper.watchHashtag(this.mentionIds, this.postId);
        }
        this.postButton.setEnabled(!this.postMessageText.getText().toString().isEmpty());
    }

    // Wraps the base context with CalligraphyContextWrapper so that library's font handling
    // applies to this activity's views.
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Acts only when response is -1. Each case adds one kind of media item or changes the wall,
    // then the shared steps re-check the buttons, copy mediaType into requestOptions and force
    // Post on. Any exception is printed and swallowed, which also skips those shared steps.
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Only the lower 16 bits carry the request code
        int requestCode = request & 65535;

        DebugLog.compareTagCount("XXX", "on activity result " + response + " " + requestCode);
        if (response == -1) {


            try {
                DebugLog.logEvent(Integer.valueOf(requestCode));
                // Shown for every handled result, including a group selection.
                this.imageContainer.setVisibility(View.VISIBLE);
                switch (RequestCode.Companion.fromOrdinal(request)) {
                    case PICK_MEDIA:

                        // A single pick arrives as getData, a multi-pick as ClipData; when
                        // ClipData has items it takes precedence.
                        Uri mediaUri = null;
                        if (data != null && data.getData() != null) {
                            mediaUri = data.getData();
                        }

                        ClipData clipData = data.getClipData();
                        if (mediaUri == null || (clipData != null && clipData.getItemCount() >= 1)) {
                            if (clipData != null) {
                                int mediaBefore = mediaAdapter.getItemCount();
                                // The total is capped at 5. For example, 3 existing items plus 4
                                // picked gives 7, which is cut to 5 with a snackbar, so only the
                                // first 2 clip items are added.
                                int postCount = mediaBefore + clipData.getItemCount();

                                if (postCount > 5) {
                                    postCount = 5;
                                    new SnackbarHelper(this).showSnackbar(getString(R.string.error_posting_too_many_assets));
                                }
                                for (int i = 0; i < postCount - mediaBefore; i++) {
                                    Uri uri = clipData.getItemAt(i).getUri();
                                    mediaAdapter.add(new MediaItem.Image(PostOnWallActivity.this.getApplication(), uri.toString()));
                                }
                            }
                            break;
                        } else {
                            // Single-item pick: the URI string becomes one Image item.
                            mediaAdapter.add(new MediaItem.Image(PostOnWallActivity.this.getApplication(), mediaUri.toString()));
                            break;
                        }
                    case SELECT_GROUP:
                        try {
                            DebugLog.compareTagCount("XXX", "select gruop code " + data.getExtras());
                            // This local requestOptions is the picked Group, not the field. Only
                            // the field's wall changes, and any failure is only logged.
                            Group requestOptions = data.getExtras().getParcelable("GROUP");
                            DebugLog.compareTagCount("XXX", "selected group " + requestOptions);
                            this.requestOptions.setWall(requestOptions.getKey());
                            updateGroupName();
                        } catch (Throwable error) {
                            DebugLog.compareTagCount("XXX", "error " + error);
                        }
                        // falls through to the GIF handling
                    case PICK_GIPHY:
                        // Adds a Gif item only when the "GIPHY_PARCELABLE" extra is present, using
                        // its id and hi-res URL.
                        GifSet gifSet = data.getParcelableExtra("GIPHY_PARCELABLE");
                        if (gifSet != null) {
                            mediaAdapter.add(new MediaItem.Gif(gifSet.getId(), gifSet.getHiRes().getUrl()));
                            break;
                        }
                        break;
                    case PICK_CAMERA:
                        String filePath = "file://" + mediaPickerDialog.getCameraFilePath();
                        mediaAdapter.add(new MediaItem.Image(PostOnWallActivity.this.getApplication(), filePath));
                        break;
                    case STREAM_REQUEST:
                        // mediaType becomes Video even when no stream id comes back.
                        this.mediaType = PostTracker.MediaType.Video;
                        String streamId = data.getStringExtra(ArtistBroadcastActivity.Companion.getLivestreamId());
                        if (streamId != null) {
                            mediaAdapter.add(new MediaItem.LiveStream(streamId));
                            break;
                        }
                        break;
                    case PICK_MEDIA_VIDEO:
                        this.mediaType = PostTracker.MediaType.Video;
                        // A video picked from storage keeps only its content URI; the file path
                        // argument is null.
                        mediaAdapter.add(new MediaItem.Video(PostOnWallActivity.this.getApplication(), null, data.getData().toString()));
                        break;
                    case PICK_VIDEO:
                        String path = mediaPickerDialog.getCameraFilePath();
                        mediaAdapter.add(new MediaItem.Video(PostOnWallActivity.this.getApplication(), path, "file://" + path));
                        break;
                }
                updateMediaButtons();
                refreshButtonState();
                // Image and GIF cases leave mediaType unchanged, so this copies whatever an
                // earlier result set, possibly null.
                this.requestOptions.setMediaType(this.mediaType);

                // Post is forced on after every handled result, overriding what refreshButtonState
                // just decided.
                postButton.setEnabled(true);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    // The first back press with the keyboard open only hides the keyboard. A new post
    // (originalPostText null) always asks for confirmation, even when empty, and an edit asks only
    // when the text differs. "Yes" closes through exitWithReveal; an unchanged edit takes the
    // default back behaviour.
    public void onBackPressed() {
        if (this.keyboardDetector.isKeyboardOpen()) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.postMessageText.getWindowToken(), 0);
        } else if (this.originalPostText == null || !this.postMessageText.getText().toString().equals(this.originalPostText)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // A new post gets only a message; an edit gets its own title and message.
            if (this.originalPostText == null) {
                alert.setMessage(R.string.cancel_post_dialog_text);
            } else {
                alert.setTitle(R.string.cancel_post_edit_dialog_title);
                alert.setMessage(R.string.cancel_post_edit_dialog_text);
            }
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PostOnWallActivity.this.exitWithReveal();
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create().show();
        } else {
            super.onBackPressed();
        }
    }

    // Order matters here. Injection must come before any service use, setContentView and bind
    // before any view access, and configuration before setupGifButton and refreshComposer.
    // initRequestOptions must come before anything reading requestOptions, and composerHelper must
    // exist before refreshComposer. For example, launching with oneFeed true and "groupKey" "abc"
    // still posts to getDefaultGroupKey's group.
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        DiscipleApplication.getComponent().inject(this);
        this.postTextColor = ThemeTintKt.currentTheme(this).getColor("post_text");
        setContentView(R.layout.popup_newpost);
        ButterKnife.bind(this);
        ViewGroup root = findViewById(R.id.container);
        this.keyboardDetector = new KeyboardDetector(root);
        this.keyboardDetector.listenForKeyboard(new Function1<KeyboardInfo, Unit>() {
            public Unit invoke(KeyboardInfo data) {
                return null;
            }
        });
        int windowWidth = -1;
        int windowHeight = -1;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen in both
        // directions.
        getWindow().setLayout(windowWidth, windowHeight);
        this.configuration = this.configurationService2.getLatestConfiguration();
        Bundle extras = getIntent().getExtras();
        stopMediaPlayerService();
        String liveStreamID = null;
        String groupId = null;
        if (extras != null) {
            if (extras.containsKey("postId")) {
                this.postId = extras.getLong("postId");
            }
            if (extras.containsKey("screenType")) {
                this.screenType = (ScreenType) extras.getSerializable("screenType");
            }
            if (extras.containsKey("actionType")) {
                this.actionType = (PostActionType) extras.getSerializable("actionType");
            }
            if (extras.containsKey("groupKey")) {
                groupId = extras.getString("groupKey");
            }
            if (extras.containsKey("postText")) {
                this.originalPostText = extras.getString("postText");
            }
            if (extras.containsKey("live_Stream_id")) {
                liveStreamID = extras.getString("live_Stream_id");
            }
            // True only when the key is present and set to true.
            this.oneFeed = extras.containsKey("oneFeed") && extras.getBoolean("oneFeed");
            this.fabX = extras.getInt("KEY_FAB_X");
            this.fabY = extras.getInt("KEY_FAB_Y");
        }
        if (oneFeed) {
            groupId = null;
        }
        // This title is replaced further down by one of the two withTitle calls.
        setActionBarSettings(ActionBarSettings.factory.titleOnly("POST TO GROUP"));
        // The reveal is posted to the view, so it runs after layout even though setup continues
        // below.
        revealOnOpen();
        Account account = this.accountRepository.getCachedAccount();
        if (groupId == null) {
            groupId = getDefaultGroupKey();
        }
        setupImageContainer();
        setupPostTextListeners();
        setupMediaButtons();
        setupPostButton();
        setupSaveButton();
        ImageView avatarImageView = findViewById(R.id.statusitem_postedbythumb);
        // Needs a non-null cached account with a numeric id, which is parsed as a long for the
        // avatar.
        GlideImageDisplayer.displayAvatar(account.getAvatar(), avatarImageView, Long.parseLong(account.getId()), 400.0f);
        initRequestOptions(groupId);
        setupGifButton();
        setupGoLiveButton();
        this.composerHelper = new AtMentionWatcher(this, root, getSupportFragmentManager(), this.postMessageText);
        // Only an edit of a post hides the media row and pre-fills the text with the cursor at the
        // end. New posts, and edits on the COMMENT screen, instead get the link preview watching
        // the text box.
        if (this.actionType == PostActionType.EDIT && this.screenType == ScreenType.POST) {
            this.bottomActionWrap.setVisibility(View.GONE);
            setActionBarSettings(ActionBarSettings.factory.withTitle("Editing Post", true));
            this.postMessageText.setText(this.originalPostText);
            this.postMessageText.requestFocus();
            // originalPostText must be non-null on this path, or length() throws.
            this.postMessageText.setSelection(this.originalPostText.length());
        } else {
            setActionBarSettings(ActionBarSettings.factory.withTitle("POST TO GROUP", false));
            this.linkPreviewController.setContainer(this.linkPreview);
            this.linkPreviewController.watchEditText(this.postMessageText);
        }
        // Must follow the composerHelper assignment above.
        refreshComposer();
        // Passes the container's left padding on to the adapter.
        this.mediaAdapter.setPaddingLeft(this.imageContainer.getPaddingLeft());
        // Closing a preview can remove the only thing enabling Post or Save, so the buttons are
        // re-checked.
        this.linkPreviewController.closeSubject.subscribe(new Action1<Boolean>() {
            public void call(Boolean aBoolean) {
                DebugLog.compareTagCount("XXX", "on close ");
                PostOnWallActivity.this.refreshButtonState();
            }
        });
        // A "live_Stream_id" extra pre-seeds a LiveStream item with the same steps as a
        // STREAM_REQUEST result, setting the media type to Video directly on requestOptions.
        if (liveStreamID != null) {
            this.mediaAdapter.add(new MediaItem.LiveStream(liveStreamID));
            this.imageContainer.setVisibility(View.VISIBLE);
            updateMediaButtons();
            refreshButtonState();
            this.requestOptions.setMediaType(PostTracker.MediaType.Video);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // This item id closes the screen without the back-press confirmation, and the event still
        // goes to super.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Pairs with onResume: it unbinds the preview and ends the account subscription.
    public void onPause() {
        super.onPause();
        this.linkPreviewController.unbind();
        if (this.latestUserDisposable != null) {
            this.latestUserDisposable.dispose();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // mediaPickerDialog is null if no picker has been opened yet; it is passed as it is.
        new PermissionHelper().handlePermissionsResult(this.mediaPickerDialog, this, requestCode, permissions, grantResults);
    }

    // Errors from the shared error handler re-enable the controls, each account emission refreshes
    // the group label, the preview watcher is rebound and the buttons are re-checked.
    public void onResume() {
        super.onResume();
        observeErrors(getErrorHandler().errors(), new Action1<Exception>() {
            public void call(Exception exception) {
                setButtonsEnabled(true);
            }
        });
        this.latestUserDisposable = this.accountRepository.latestUser().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Either<BasicError, Account>>() {
            @Override
            public void accept(Either<BasicError, Account> basicErrorAccountEither) throws Exception {
                PostOnWallActivity.this.updateGroupName();
            }
        });
        this.linkPreviewController.bind();
        refreshButtonState();
    }

    // Error code 500 gets the server-error message and everything else gets the generic posting
    // error; the loader is then hidden and the controls restored.
    public void showPostError(BasicError error) {

        if (error.getErrorCode() == 500)
            new SnackbarHelper(PostOnWallActivity.this).showSnackbar(getString(R.string.server_error_try_again_later));
        else
            new SnackbarHelper(PostOnWallActivity.this).showSnackbar(getString(R.string.error_posting));

        loader.setVisibility(View.GONE);
        postButton.setEnabled(true);
        // setButtonsEnabled re-runs refreshButtonState, so Post ends up following the content
        // rather than the line above.
        setButtonsEnabled(true);
    }

    // Precedence is meme, then GIF, then video, then image, else None; for example, a non-meme
    // post with both a GIF and an image is reported as GIF.
    public PostTracker.MediaType getMediaTypeFor(Post post, boolean isMeme) {
        PostTracker.MediaType mediaType = PostTracker.MediaType.None;
        return isMeme ? PostTracker.MediaType.Meme : post.hasGif() ? PostTracker.MediaType.GIF : post.hasVideo() ? PostTracker.MediaType.Video : post.hasImage() ? PostTracker.MediaType.Photo : PostTracker.MediaType.None;
    }

    // Sets result -6 when the post has a GIF, image or video, and -5 otherwise. It then records
    // the created post with its media type (never Meme, because isMeme is false) and closes
    // through exitWithReveal.
    public void onPostSaved(Post post) {
        if (post.hasGif() || post.hasImage() || post.hasVideo()) {
            setResult(-6);
        } else {
            setResult(-5);
        }
        PostTracker.MediaType mediaType = getMediaTypeFor(post, false);
        this.postMediaController.setMediaType(mediaType);
        this.postMediaController.trackPostCreated();
        exitWithReveal();
    }
}
