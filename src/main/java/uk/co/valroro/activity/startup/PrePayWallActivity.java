/*
 * Shows an introductory screen before the paywall. An HTML page bundled as an asset is rendered in
 * a transparent WebView, over the same blurred, tinted background the paywall uses, with a
 * continue button that opens the paywall. The "STARTUP" extra, true by default here, is passed on
 * to the paywall and decides whether this screen finishes when continuing. hasPaywallText lets
 * other screens check whether the asset exists.
 */
package uk.co.valroro.activity.startup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import java.io.IOException;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.omd.R;

import app.activity.base.BaseActionBarActivity;
import app.helpers.AppNavigator;
import app.helpers.ImageUtils;
import app.helpers.ImageViewBlur;
import app.ui.tint.style.ThemeTintKt;

public class PrePayWallActivity extends BaseActionBarActivity {

    public WebView webView;
    public View continueButton;

    /**
     * Defaults to true, unlike PayWallActivity's flag, so an intent without extras counts as
     * startup.
     */
    public boolean startupFlag = true;

    /**
     * Back is ignored entirely; the continue button is the only way forward.
     */
    @Override
    public void onBackPressed(){

    }
    /**
     * Probes the asset by opening and closing it: true if it exists, false on any IOException.
     */
    public static boolean hasPaywallText(Context context){
        AssetManager assets = context.getResources().getAssets();
        try {
            assets.open("PrePaywallText.html").close();
            return true;
        }catch (IOException e){
            return false;
        }
    }

    @Override
    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        DiscipleApplication.getComponent().inject(this);
        setContentView(R.layout.activity_welcome_subscribe);
        ButterKnife.bind(this);

        // Color 0 is fully transparent, so the blurred background shows through the page; the view
        // also uses a software layer.
        webView.setBackgroundColor(0);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        // Loads the same asset that hasPaywallText checks for.
        webView.loadUrl("file:///android_asset/PrePaywallText.html");
        webView.setBackgroundColor(0);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);

        if (getIntent().getExtras()!= null)
            startupFlag = getIntent().getExtras().getBoolean("STARTUP",startupFlag);

       continueButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v){
               new AppNavigator(PrePayWallActivity.this).navigateToPayWall(startupFlag);
               // During startup this screen is not finished and remains beneath the paywall;
               // otherwise it closes once the paywall is opened.
               if(!startupFlag){
                   finish();
               }
           }
        });

        final View background_overlay =
                findViewById(R.id.welcome_subscribe_background_overlay);
        int colorWithOpacity = ImageUtils.Companion.applyAlpha(
                getResources(),
                ThemeTintKt.currentTheme(this).colorFor("wall_background"),
                R.integer.ref_welcome_subscribe_background_overlay_opacity_percent);
        ImageView background = (ImageView) findViewById(R.id.welcome_subscribe_background);
        Drawable original = getResources().getDrawable(R.drawable.ref_welcome_subscribe_background);
        // Same background handling as the paywall, applied to this layout's
        // welcome_subscribe_background view.
        if (original instanceof BitmapDrawable) {
            ImageViewBlur.Companion.setBlurredBackground(background, R.drawable.ref_welcome_subscribe_background, this);
            background_overlay.setBackgroundColor(colorWithOpacity);
            background_overlay.setVisibility(View.VISIBLE);
        } else {
            background.setImageDrawable(original);
            background_overlay.setVisibility(View.INVISIBLE);
        }
    }
}
