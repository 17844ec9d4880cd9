/*
 * Activity with no layout of its own that, once created, asks the user to install a PDF viewer.
 * "Download" opens the store listing for the Google PDF Viewer package and finishes the activity,
 * and cancel only finishes it. The store link tries the market: scheme first and falls back to the
 * web store page.
 */
package uk.co.valroro.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.activity.base.BaseActionBarActivity;

import uk.co.valroro.omd.R;

public class NoPdfViewerActivity extends BaseActionBarActivity {
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        showNoViewerDialog(this);
    }
    
    /**
     * The dialog uses the default cancelable setting, so dismissing it by back or outside touch
     * calls neither listener and the activity is not finished.
     */
    public void showNoViewerDialog(Context context){
        new AlertDialog.Builder(context)
                .setTitle("No PDF Viewer App")
                .setMessage("You don't have an app to view PDF files on your device but you can install the Google PDF Viewer to access this content")
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openStoreListing("com.google.android.apps.pdfviewer");
                        finish();
                    }
                }).setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();
    }
    
    /**
     * If no app handles the market: URI, the ActivityNotFoundException triggers a second start
     * with the http store URL; a failure of that second start is not caught here.
     */
    private void openStoreListing(String packageID) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageID)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageID)));
        }
    }
}
