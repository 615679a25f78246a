/*
 * Shows the player ranking as a list, reusing the achievements layout under the ranking title. If
 * a stored user exists and the seen flag is non-zero, LoadScoresTask loads the scores; otherwise a
 * registration dialog asks for a name first. Most fields are package-visible, and the task,
 * listeners and input helpers are each constructed with this activity.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * This Activity is responsible for the Scoreboard views.
 */
public class ScoreboardActivity extends ListActivity {

    EditText userNameField;
    int serverPosition;
    int rankingPosition;
    ListAdapter rankingAdapter;
    TextView descriptionView;
    TextView emptyView;
    AdPreferences userStorage;
    Dialog registrationDialog;
    private Button cancelButton;
    Button submitButton;
    String playerName;
    boolean outsideTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.achievements_activity);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.ranking));
        // android.R.id.empty is the view a ListActivity shows while its list has no items.
        emptyView = (TextView) findViewById(android.R.id.empty);
        userStorage = new AdPreferences(this);
        rankingPosition = 0;
        // A seen flag of 0 wipes the stored user, and the same flag sends control to registration
        // below, so the dialog is shown whatever clearUser leaves behind.
        if (userStorage.getSeenFlag() == 0) {
            userStorage.clearUser();
        }
        if (userStorage.getUser() != null && userStorage.getSeenFlag() != 0) {
            new LoadScoresTask(this).execute();
        } else {
            registrationDialog = new Dialog(this, R.style.HelpDialogTheme);
            registrationDialog.setContentView(R.layout.user_registration_dialog);
            userNameField = (EditText) registrationDialog.findViewById(R.id.et_user_name);
            cancelButton = (Button) registrationDialog.findViewById(R.id.bt_cancel);
            submitButton = (Button) registrationDialog.findViewById(R.id.bt_submit);
            descriptionView = (TextView) registrationDialog.findViewById(R.id.tv_desc);
            cancelButton.setOnClickListener(new ScoreboardCloseListener(this));
            submitButton.setOnClickListener(new ScoreboardSubmitListener(this));
            // Submit starts disabled and dimmed to alpha 45 out of 255.
            submitButton.setEnabled(false);
            submitButton.getBackground().setAlpha(45);
            userNameField.addTextChangedListener(new NameInputWatcher(this));
            NameInputFilter inputFilter = new NameInputFilter(this);
            InputFilter filterLength = new InputFilter.LengthFilter(15);
            // Typed names pass NameInputFilter and then a 15-character cap.
            userNameField.setFilters(new InputFilter[]{inputFilter, filterLength});
            // Back presses and taps outside the dialog don't dismiss it.
            registrationDialog.setCancelable(false);
            registrationDialog.show();
        }
    }
}
