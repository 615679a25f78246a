/*
 * Collects a suggested question with four answers and a difficulty, and sends it as a form POST to
 * a given server URL. onCreate wires each text field to its own SuggestFormWatcher and the submit
 * button to SuggestSubmitListener. submitQuestion does the network call and reports success only
 * when the response body is exactly "OK"; showSubmitResult then shows a toast and, on success,
 * clears the form, hides submit and unlocks an achievement. The fields are package-visible and
 * read by the static helpers through the activity passed in.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * This Activity is used to submit questions to a server.
 */
public class SuggestQuestionActivity extends Activity {	
	Spinner difficultySpinner;	
	EditText questionField;
    EditText answerAField;
    EditText answerBField;
    EditText answerCField;
    EditText answerDField;
	Button submitButton;

	/**
	 * Shows the result of a submission; on success the form is cleared.
	 */
	static void showSubmitResult(SuggestQuestionActivity activity, boolean success) {
		// Uses the same custom toast layout as the main menu's offline toast, filled with the
		// success or error text and icon.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.achievement_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
		TextView toastText = (TextView) layout.findViewById(R.id.text);
		ImageView toastImage = (ImageView) layout.findViewById(R.id.image);
		if (success) {
			toastText.setText(activity.getString(R.string.question_submitted_sucess));
			toastImage.setImageResource(R.drawable.ok);
			activity.questionField.setText("");
			activity.answerAField.setText("");
			activity.answerBField.setText("");
			activity.answerCField.setText("");
			activity.answerDField.setText("");
			// INVISIBLE hides submit but keeps its space in the layout, so nothing around it
			// shifts.
			activity.submitButton.setVisibility(View.INVISIBLE);
		} else {
			toastText.setText(activity.getString(R.string.question_submitted_error));
			toastImage.setImageResource(R.drawable.ko);
		}
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.BOTTOM, 0, 10);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
		// The achievement is unlocked after the toast is shown, and only for a successful submit.
		if (success) {
			new AchievementNotifier(activity, activity).unlockWelcome();
		}
	}

    /**
     * Blocks the calling thread for the whole request, and Android refuses network calls on the
     * main thread. Returns false on protocol or I/O errors and on any body other than "OK".
     */
    public static boolean submitQuestion(String server, int difficulty, String question, String answerA,
                                         String answerB, String answerC, String answerD) {
		boolean result = false;
		try {
			// Connection and socket timeout params
		    HttpParams httpParameters = new BasicHttpParams();
		    // The connection attempt is capped at 10 s and each wait for response data at 20 s.
		    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		    HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(server);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    // The difficulty is sent plus one: 0 is posted as "1", 2 as "3".
		    nameValuePairs.add(new BasicNameValuePair("dif", String.valueOf((difficulty + 1))));
		    nameValuePairs.add(new BasicNameValuePair("q", question));
		    nameValuePairs.add(new BasicNameValuePair("a", answerA));
		    nameValuePairs.add(new BasicNameValuePair("b", answerB));
		    nameValuePairs.add(new BasicNameValuePair("c", answerC));
		    nameValuePairs.add(new BasicNameValuePair("d", answerD));		    
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    HttpEntity httpentity = response.getEntity();
		    // The whole response body is read as UTF-8 text.
		    String status =  EntityUtils.toString(httpentity, "UTF-8");
		    // The match is exact and case-sensitive, so "ok", or "OK" followed by a newline,
		    // counts as failure.
		    if (status.compareTo("OK") == 0) {
		    	result = true;		    	
		    }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_question);
		
		difficultySpinner = (Spinner) findViewById(R.id.spinner);
		questionField = (EditText) findViewById(R.id.et_question);
		answerAField = (EditText) findViewById(R.id.et_answer_a);
		answerBField = (EditText) findViewById(R.id.et_answer_b);		
		answerCField = (EditText) findViewById(R.id.et_answer_c);
		answerDField = (EditText) findViewById(R.id.et_answer_d);
		submitButton = (Button) findViewById(R.id.bt_submit);
		
		// The difficulty choices come from the difficulty string array, shown with the platform's
		// standard item and dropdown layouts.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.difficulty, android.R.layout.simple_spinner_item);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    difficultySpinner.setAdapter(adapter);
	    
	    // Each field gets its own watcher instance, all bound to this activity.
	    questionField.addTextChangedListener(new SuggestFormWatcher(this));
	    answerAField.addTextChangedListener(new SuggestFormWatcher(this));
	    answerBField.addTextChangedListener(new SuggestFormWatcher(this));
	    answerCField.addTextChangedListener(new SuggestFormWatcher(this));
	    answerDField.addTextChangedListener(new SuggestFormWatcher(this));
	    
	    submitButton.setOnClickListener(new SuggestSubmitListener(this));	    
	}
}
