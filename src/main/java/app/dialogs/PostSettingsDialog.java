/*
 * Shows a dialog with two switches that edit a PostRequestOptions object in place: one sets its
 * notify flag, the other its subscriber-only flag. newInstance packs the options and two
 * visibility flags into the fragment arguments, onCreate reads them back, and onCreateDialog
 * builds the view and wires the switches and the save and close buttons. Save passes that same
 * options object to the SaveListener and sets saved. If the dialog is destroyed without a save,
 * onDestroy puts the switches back to their starting values. The listener is not stored in the
 * arguments, so setSaveListener has to be called on each instance before save is pressed.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import uk.co.valroro.api.request.PostRequestOptions;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.omd.R;
import uk.co.valroro.theme.widget.text.DTextView;

import account.repository.AccountService;

public class PostSettingsDialog extends DialogFragment {

    public interface SaveListener {
        void onSave(PostRequestOptions optionsUpdated);
    }
    public AccountService postSettingsStore;

    public SaveListener saveListener;

    public Switch pnSwitch;
    public Switch exclusiveSwitch;
    public DTextView saveButton;
    public DTextView closeButton;
    /**
     * Both visibility flags default to true but are overwritten in onCreate whenever arguments
     * exist. A key missing from the bundle reads as false there.
     */
    public boolean pnSwitchEnabled = true;
    public boolean subscriberOnlyEnabled = true;
    public PostRequestOptions options;
    /**
     * Not read from the arguments, so the notify switch opens checked unless this field is set
     * from outside before onCreateDialog runs.
     */
    public boolean pnNotifyEnabled = true;
    /**
     * Set by the save button and read and cleared by onDestroy to decide whether to roll back.
     */
    public boolean saved = false;
    /**
     * Starting values captured in onCreateDialog, which onDestroy restores when the dialog closes
     * unsaved.
     */
    public boolean initialPnNotify = false;
    public boolean initialSubscriberOnly = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DiscipleApplication.getComponent().inject(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // The same "postOptions" key is written in newInstance. onCreateDialog calls
            // options.isSubscriberOnly(), so the arguments must carry the options.
            options = bundle.getParcelable("postOptions");
            subscriberOnlyEnabled = bundle.getBoolean("subscriberOnlyEnabled");
            pnSwitchEnabled = bundle.getBoolean("pnSwitchEnabled");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.post_setting_dialog_layout, null);
        View pnSwitchContainer = dialogView.findViewById(R.id.pnSwitchContainer);
        View exclusiveContainer = dialogView.findViewById(R.id.exclusiveContainer);
        pnSwitch = (Switch) dialogView.findViewById(R.id.post_settings_pn_switch);
        exclusiveSwitch = (Switch) dialogView.findViewById(R.id.post_settings_exclusive_switch);

        // Captured before any change listener is attached, so these hold the values the dialog
        // opened with and not later user edits.
        initialPnNotify = pnNotifyEnabled;
        initialSubscriberOnly = options.isSubscriberOnly();
        pnSwitch.setChecked(initialPnNotify);

        dialog.setView(dialogView);

        saveButton = (DTextView)dialogView.findViewById(R.id.save_button);
        closeButton = (DTextView)dialogView.findViewById(R.id.close_button);
        saveButton.setOnClickListener(v -> {
            saveListener.onSave(options);
            saved = true;
            dismiss();
        });

        closeButton.setOnClickListener(v -> dismiss());

        // Both rows are hidden first and then shown only when their flag is set. For example,
        // newInstance(opts, false, true) shows only the exclusive row.
        pnSwitchContainer.setVisibility(View.GONE);
        exclusiveContainer.setVisibility(View.GONE);

        if (pnSwitchEnabled) {
            pnSwitchContainer.setVisibility(View.VISIBLE);
        }

        if (subscriberOnlyEnabled) {
            exclusiveContainer.setVisibility(View.VISIBLE);
        }

        // These setChecked calls run before the listeners below are attached, so they fire nothing
        // and leave options unchanged.
        pnSwitch.setChecked(pnNotifyEnabled);
        exclusiveSwitch.setChecked(options.isSubscriberOnly());
        pnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes both the options and the field, so pnNotifyEnabled follows the switch if
                // the dialog is built again.
                options.setNotify(isChecked);
                pnNotifyEnabled = isChecked;

            }
        });

        exclusiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                options.setSubscriberOnly(isChecked);
            }
        });

        return dialog.create();
    }

    /**
     * DialogFragment builds its dialog via onCreateDialog before onCreateView, so getDialog() is
     * available here to set the window background.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_post_setting_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

/**
 * The argument keys must match the ones read in onCreate. The save listener has to be set
 * separately through setSaveListener.
 */
public static PostSettingsDialog newInstance(PostRequestOptions options, boolean pnSwitchEnabled, boolean subscriberOnlyEnabled) {
    PostSettingsDialog f = new PostSettingsDialog();

    Bundle args = new Bundle();
    args.putParcelable("postOptions", options);
    args.putBoolean("subscriberOnlyEnabled", subscriberOnlyEnabled);
    args.putBoolean("pnSwitchEnabled", pnSwitchEnabled);
    f.setArguments(args);

    return f;
}

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!saved) {
            // Restoring the switches also restores the options through the change listeners
            pnSwitch.setChecked(initialPnNotify);
            exclusiveSwitch.setChecked(initialSubscriberOnly);
        }
        // Cleared so a later destroy of this instance without a new save rolls back again.
        saved = false;
    }
}
