package uk.co.valroro.activity.startup;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class PrePayWallActivity_ViewBinding implements Unbinder{
  /**
   * Both views are required; a layout missing either fails binding.
   */
  public PrePayWallActivity_ViewBinding(PrePayWallActivity prepaywallactivity, View view){
    prepaywallactivity.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field \'webView\'", WebView.class);
    prepaywallactivity.continueButton = Utils.findRequiredView(view, R.id.continueButton, "field \'continueButton\'");
  }
}
