/*
 * Sends a suggested question to the server in the background. onPreExecute shows a dialog that
 * cannot be cancelled. doInBackground passes the difficulty position and the five text fields to
 * SuggestQuestionActivity.submitQuestion and keeps its success flag. onPostExecute reports that
 * result and then closes the dialog.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.os.AsyncTask;

public final class SubmitQuestionTask extends AsyncTask {
    private boolean success;
    private Dialog dialog;
    final SuggestQuestionActivity activity;


    public SubmitQuestionTask(SuggestQuestionActivity activity) {
        super();
        this.activity = activity;
    }


    protected final Object doInBackground(Object[] params) {
        // The difficulty sent is the spinner's selected index, not its label.
        success = SuggestQuestionActivity.submitQuestion(NetworkUtils.qqsrBaseUrl, activity.difficultySpinner.getSelectedItemPosition(), activity.questionField.getText().toString(), activity.answerAField.getText().toString(), activity.answerBField.getText().toString(), activity.answerCField.getText().toString(), activity.answerDField.getText().toString());
        return null;
    }

    protected final void onPostExecute(Object result) {
        SuggestQuestionActivity.showSubmitResult(activity, success);
        dialog.cancel();
    }

    protected final void onPreExecute() {
        dialog = new Dialog(activity, R.style.HelpDialogTheme);
        dialog.setContentView(R.layout.progress_dialog);
        // Because the dialog cannot be cancelled, it closes only in onPostExecute.
        dialog.setCancelable(false);
        dialog.show();
    }
}
