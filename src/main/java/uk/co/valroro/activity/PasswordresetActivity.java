/*
 * Password-reset screen: the entered email is checked against Android's email pattern and sent to
 * the injected PasswordResetService as a PasswordResetRequest. Results arrive through
 * subscriptions made in onResume. Success hides the progress bar, flips the ViewSwitcher to the
 * message page and words the message by whether an email was preloaded. Errors only hide the
 * progress bar and log. A "preloadedEmail" extra pre-fills the field and relabels the button as a
 * change-password action.
 */
package uk.co.valroro.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.api.request.PasswordResetRequest;
import uk.co.valroro.api.service.PasswordResetService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.omd.R;

import app.activity.base.BaseActionBarActivity;
import app.helpers.ImageUtils;
import app.helpers.ImageViewBlur;
import app.log2.DebugLog;

public class PasswordresetActivity extends BaseActionBarActivity {
    @Inject
    PasswordResetService passwordResetService;

    View emailContainer;

    EditText emailField;

    TextInputLayout emailLayout;

    Button resetPasswordButton;

    Button continueButton;

    ProgressBar progressBar;

    TextView messageView;

    ViewSwitcher viewSwitcher;

    ImageView backgroundImage;

    View imageOverlay;

    private boolean switchOnResume = false;
    private String preloadedEmail;
    private ImageViewBlur imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       

        // Injection fills passwordResetService; it must run before onResume subscribes to it and
        // before any reset request.
        DiscipleApplication.getComponent().inject(this);

        setContentView(R.layout.activity_reset_password);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("preloadedEmail")) {
            preloadedEmail = bundle.getString("preloadedEmail");
        }

        emailField = (EditText) findViewById(R.id.email);
        emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        emailContainer = findViewById(R.id.reg_email_container);
        resetPasswordButton = (Button) findViewById(R.id.btn_reset_password);
        continueButton = (Button) findViewById(R.id.btn_continue);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        messageView = (TextView) findViewById(R.id.message);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        backgroundImage = (ImageView) findViewById(R.id.reset_password_image);
        imageOverlay = findViewById(R.id.reset_password_image_overlay);

        // Tapping anywhere in the container focuses the field and forces the soft keyboard open.
        emailContainer.setOnClickListener(v -> {
            emailField.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(emailField, InputMethodManager.SHOW_FORCED);
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any validation error from requestPasswordReset as soon as the user edits
                // the text.
                emailLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action submits like the reset button; other actions return
                // false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    requestPasswordReset();
                    return true;
                }

                return false;
            }
        });

        resetPasswordButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPasswordReset();
            }
        });

        continueButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (switchOnResume) {
            viewSwitcher.showNext();
        }

        // Overlay colour combines a colour resource with an opacity-percent integer resource; it
        // is applied only on the bitmap branch below.
        int overlayColor = ImageUtils.Companion.resolveColorWithAlpha(
            getResources(),
            R.color.ref_password_reset_background_overlay_color,
            R.integer.ref_password_reset_background_overlay_opacity_percent
        );

        Drawable backgroundImageDrawable = getResources().getDrawable(R.drawable.ref_password_reset_background);
        // Only a BitmapDrawable is blurred and covered with the tinted overlay; any other drawable
        // type is shown as is, with the overlay made invisible.
        if (backgroundImageDrawable instanceof BitmapDrawable) {
            ImageViewBlur.Companion.setBlurredBackground(
                backgroundImage,
                R.drawable.ref_password_reset_background,
                this
            );

            imageOverlay.setBackgroundColor(overlayColor);
            imageOverlay.setVisibility(View.VISIBLE);
        }
        else {
            backgroundImage.setImageDrawable(backgroundImageDrawable);
            imageOverlay.setVisibility(View.INVISIBLE);
        }

        // An empty preloaded string is treated like none, leaving the field blank and the button
        // label unchanged.
        if (preloadedEmail != null && !preloadedEmail.isEmpty()) {
            if (emailField != null) {
                emailField.setText(preloadedEmail);
                resetPasswordButton.setText(R.string.change_password);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Success handler for a completed reset: hides the loader and shows the message page; the
        // same preloaded-email test as onCreate chooses between the change and reset success
        // messages.
        subscribe(passwordResetService, new Action1<Void>() {
            @Override
            public void call(Void response) {
                progressBar.setVisibility(View.GONE);
                viewSwitcher.showNext();
                switchOnResume = true;

                if (preloadedEmail != null && !preloadedEmail.isEmpty()) {
                    messageView.setText(R.string.reset_successful_change);
                }
                else {
                    messageView.setText(R.string.reset_successful);
                }
            }
        }, new Action1<Throwable>() {
            // Failure leaves the form page showing, so the user can correct the address and retry.
            @Override
            public void call(Throwable throwable) {
                DebugLog.logObject(throwable);
                progressBar.setVisibility(View.GONE);
            }
        });

        // RetrofitErrors come on a separate observable from the service; they are only logged as
        // text and stop the spinner.
        subscribe(passwordResetService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                DebugLog.logObject(retrofitError.toString());
            }
        });
    }

    /**
     * The keyboard is hidden before validation so an error message is visible. Text with no @ sign
     * fails the pattern, shows the field error and sends nothing; a match shows the progress bar
     * and hands the request to the service.
     */
    private void requestPasswordReset() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

        String email = emailField.getEditableText().toString();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(getResources().getString(R.string.error_message_validate_email));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            passwordResetService.update(new PasswordResetRequest(email));
        }
    }

    /**
     * Stores the argument under "preloadedEmail", the key onCreate reads to pre-fill the field.
     */
    public static Bundle createPreloadedEmailExtras(String urkId) {
        Bundle bundle = new Bundle();

        bundle.putString("preloadedEmail", urkId);
        return bundle;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {

    }


}
