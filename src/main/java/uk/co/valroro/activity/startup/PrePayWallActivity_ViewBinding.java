package uk.co.valroro.activity.startup;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import g.b.c;

import uk.co.valroro.omd.R;

public class PrePayWallActivity_ViewBinding implements Unbinder{
  /**
   * Both views are required; a layout missing either fails binding.
   */
  public PrePayWallActivity_ViewBinding(PrePayWallActivity prepaywallactivity, View view){
    prepaywallactivity.webView = c.c(view, R.id.webview, "field \'webView\'", WebView.class);
    prepaywallactivity.continueButton = c.a(view, R.id.continueButton, "field \'continueButton\'");
  }
}
