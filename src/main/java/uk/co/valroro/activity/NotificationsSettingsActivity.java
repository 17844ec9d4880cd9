/*
 * Hosts the notification settings fragment by replacing the contents of R.id.container after the
 * layout is set, then applies the notificationsSettings action-bar preset from
 * ActionBarSettings.factory.
 */
package uk.co.valroro.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.activity.base.BaseActionBarActivity;
import app.comment.ui.NotificationSettingsFragment;
import app.mediaplayer.tabs.ActionBarSettings;

import uk.co.valroro.omd.R;

public class NotificationsSettingsActivity extends BaseActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_notifications_settings);
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, NotificationSettingsFragment.newInstance());
        transaction.commit();

        setActionBarSettings(ActionBarSettings.factory.notificationsSettings());
    }
}
