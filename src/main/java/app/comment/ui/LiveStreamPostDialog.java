/*
 * Presents a dialog for writing a live-stream chat post. onCreateDialog injects dependencies,
 * inflates the layout and shows the cached account's avatar. It also wires both the post button
 * and the keyboard GO action to the same isValid-then-submitFrom path. checkLength rejects text
 * over 1000 characters with an alert. submitPost locks the input, shows the loader and passes
 * non-empty text to the PostListener; for empty text it shows an alert and restores the controls.
 * After a non-empty submit nothing in this class re-enables the controls or hides the loader.
 */
package app.comment.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.omd.R;

import account.repository.AccountService;
import uk.co.valroro.helpers.AlertHelper;
import app.helpers.DialogHelper;
import app.helpers.PubnubSettings;
import app.helpers.RelativeTimeFormatter;
import app.image.GlideImageDisplayer;

public class LiveStreamPostDialog extends DialogFragment {

    public static final String TAG = LiveStreamPostDialog.class.getSimpleName();

    /**
     * These views are found in onCreateDialog and stay null until it runs, so checkLength and
     * submitPost can only work after the dialog has been created.
     */
    public EditText inputText;
    public View postButton;
    public View loader;
    /**
     * Receives the text of an accepted post; only the one-argument constructor sets it.
     */
    public LiveStreamPostDialog.PostListener postListener;
    public AlertDialog.Builder dialogBuilder;

    /**
     * Both are filled by LiveStreamPostDialog_MembersInjector when onCreateDialog calls the
     * component. accountRepository supplies the account whose avatar is shown; liveChatService is
     * not read in this class.
     */
    public PubnubSettings liveChatService;
    public AccountService accountRepository;

    /**
     * Callback given the raw text of a post that passed the length and empty checks; the dialog is
     * still in its loading state when it is called.
     */
    public interface PostListener {
        void onPostSubmitted(String txt);
    }

    /**
     * setRetainInstance(true) keeps this instance, and with it the listener, across configuration
     * changes. A fragment recreated by the framework would come back through the no-argument
     * constructor without a listener.
     */
    @SuppressLint("ValidFragment")
    public LiveStreamPostDialog(LiveStreamPostDialog.PostListener postListener) {
        super();
        this.postListener = postListener;
        setRetainInstance(true);
    }

    /**
     * Used by the framework when it recreates the fragment; postListener stays null.
     */
    public LiveStreamPostDialog() {
        super();
    }

    /**
     * String.length counts UTF-16 chars, so 1000 passes and 1001 fails. For example, 1200
     * characters shows the limit alert, whose OK button only dismisses it, and returns false so
     * nothing is submitted. Empty text passes here and is caught in submitPost.
     */
    public final boolean checkLength() {
        String txt = inputText.getEditableText().toString();
        int numcharis = txt.length();
        if (numcharis > 1000) {
            new AlertDialog.Builder(getActivity())
                    .setView(DialogHelper.LiveChatLimitDialog.createView(getActivity(), R.string.live_chat_max_chars_title, R.string.live_chat_max_chars_desc))
                    .setPositiveButton(R.string.ok_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
            return false;
        }
        return true;
    }

    /**
     * The input and the button are disabled before the text is read, so another tap or GO press
     * cannot start a second submit while the listener runs.
     */
    public final void submitPost() {
        loader.setVisibility(View.VISIBLE);
        inputText.setEnabled(false);
        postButton.setEnabled(false);
        String txt = inputText.getEditableText().toString();
        // TextUtils.isEmpty only catches null or zero length, so whitespace-only text is passed on
        // as a post.
        if (!TextUtils.isEmpty(txt)) {
            postListener.onPostSubmitted(txt);
        }
        else {
            // For empty text, show the alert and undo the three UI changes above so the user can
            // type and try again.
            AlertHelper.showAlert(getActivity(), this.getResources().getString(R.string.error_message_nocontent), this.getResources().getString(R.string.error_message_nocontent_desc));
            loader.setVisibility(View.GONE);
            inputText.setEnabled(true);
            postButton.setEnabled(true);
        }
    }

    @Override
    @SuppressWarnings("NullPointerException")
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog's teardown from
        // being delivered to the fragment as a dismiss, so a rotation does not close it.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This calls super.onCreate rather than super.onCreateDialog. Injection below fills
        // accountRepository before the avatar is loaded at the end of this method.
        super.onCreate(savedInstanceState);
        DiscipleApplication.getApplication(getActivity());
        DiscipleApplication.getComponent().inject(this);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.popup_new_livestream_post, null);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(rootView);
        final Dialog dialog = dialogBuilder.create();
        RelativeTimeFormatter.formatDateTime(System.currentTimeMillis());
        ImageView avatarImage = (ImageView) rootView.findViewById(R.id.statusitem_postedbythumb);
        inputText = (EditText) rootView.findViewById(R.id.newPostText);
        // Forces the soft keyboard open whenever the field gains focus; together with requestFocus
        // at the end, the keyboard appears as the dialog opens.
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        loader = rootView.findViewById(R.id.loader);
        postButton = rootView.findViewById(R.id.post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validate-then-submit path as the keyboard GO action below.
                if (LiveStreamPostDialog.isValid(LiveStreamPostDialog.this))
                    LiveStreamPostDialog.submitFrom(LiveStreamPostDialog.this);
            }
        });

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only GO is consumed by returning true; other actions return false so default
                // handling runs. The keyboard is hidden before validation.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    if (LiveStreamPostDialog.isValid(LiveStreamPostDialog.this))
                        LiveStreamPostDialog.submitFrom(LiveStreamPostDialog.this);
                    return true;
                }
                return false;
            }
        });
        // The cached account's id must parse as a long; otherwise Long.parseLong throws
        // NumberFormatException and the dialog is not returned.
        Account account = accountRepository.getCachedAccount();
        GlideImageDisplayer.displayAvatar(account.getAvatar(), avatarImage, Long.parseLong(account.getId()), 400.0F);
        inputText.requestFocus();
        return dialog;
    }

    /**
     * Static wrappers used by both listeners; they only forward to checkLength and submitPost.
     */
    public static boolean isValid(LiveStreamPostDialog dialog) {
        return dialog.checkLength();
    }

    public static void submitFrom(LiveStreamPostDialog dialog) {
        dialog.submitPost();
    }

}
