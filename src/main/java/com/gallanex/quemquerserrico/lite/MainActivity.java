/*
 * Builds the main menu: six buttons slide in from alternating sides and are wired to their click
 * listeners, and a banner ad is added once an ad unit id is available. onCreate sets userStorage
 * before starting AdIdLoadTask, because loadAd reads the ad unit id from it; if starting that task
 * throws, the ad is loaded straight away. The lifecycle methods pause, resume and destroy the
 * banner only when adView exists, and the back key opens a confirmation dialog. The static helpers
 * are package-visible and take the activity as a parameter.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gallanex.consent.CookieConsentDialog;

public class MainActivity extends Activity {
	/**
	 * Stays null until loadAd creates it, which is why every lifecycle method checks it before
	 * use.
	 */
	private AdView adView;
    protected AdPreferences userStorage;

    /**
     * Load the ad and place it into the main layout view.
     */
    final void loadAd() {
        // Any exception while building or requesting the banner is swallowed, so the menu still
        // works without an ad; adView may already be assigned even if the banner never reached the
        // layout.
        try {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(userStorage.getAdUnitId());
            LinearLayout myView = (LinearLayout) findViewById(R.id.ll_pub);
            myView.addView(adView);
            // The request marks the emulator as a test device, so runs on an emulator get test
            // ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        } catch (Exception ignored) {}
    }
    
	/**
	 * Controls how buttons are animated in place. 
	 * Delta X represents the X axis and Delta Y represents the Y axis.
	 * For more details check {@link TranslateAnimation}.
	 * @param target Element on which the animation is applied to.
	 * @param delay Extra delay in milliseconds.
	 * @param alignLeft Is this element aligned to the left? true;false
	 */
	private static void animateIn(View target, int delay, boolean alignLeft) {		
		// The default slides in from the right: the start X offset is 1.2 times the view's own
		// width, ending at its laid-out position, with no vertical movement.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		// Left-aligned views start 1.2 widths to the left instead, so each button enters from the
		// side it is aligned to.
		if (alignLeft) {
			anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.2f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
		}
		anim.setDuration(1000);					
		anim.setInterpolator(new DecelerateInterpolator());
		// Every animation waits a base 1000 ms plus delay; with delay 1500 it starts 2.5 s after
		// this call and ends at 3.5 s.
		anim.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1000 + delay);
		// Fill-before applies the off-position first frame during the wait, so the button doesn't
		// show in place and then jump away before sliding in.
		anim.setFillBefore(true);
		// Any earlier animation is cleared so the new one replaces it.
		target.clearAnimation();
		target.setAnimation(anim);
	}

	/**
	 * Inflates the shared toast layout with a no-connection message and icon and shows it at the
	 * bottom for the long duration.
	 */
	static void showNoConnectionToast(MainActivity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.achievement_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
		TextView toastText = (TextView) layout.findViewById(R.id.text);
		ImageView toastImage = (ImageView) layout.findViewById(R.id.image);
		toastText.setText("Sem ligacao a internet");
		toastImage.setImageResource(R.drawable.connection);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.BOTTOM, 0, 2);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The context builds the intent while the activity starts it; the mode choice travels in the
	 * "timeModeOn" extra.
	 */
	static void startGame(MainActivity activity, Context context, boolean timeModeOn) {
		Intent intent = new Intent(context, CoreActivity.class);
		intent.putExtra("timeModeOn", timeModeOn);
		activity.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The store is only created and closed here; nothing is read from it in this method.
		QuestionStore db = new QuestionStore(this);
		db.close();
		
		userStorage = new AdPreferences(this);
        // userStorage must already be set here, since the fallback loadAd call reads the ad unit
        // id from it.
        try {
            new AdIdLoadTask(this).execute();
        } catch (Exception e) {
            loadAd();
        }


		Button newGameButton = (Button) findViewById(R.id.bt_new_game);
		newGameButton.setOnClickListener(new StartGameListener(this));	
		
		Button timeAttackButton = (Button) findViewById(R.id.bt_new_game_timeattack);
		timeAttackButton.setOnClickListener(new ContinueGameListener(this));
		
		Button multiPlayerButton = (Button) findViewById(R.id.bt_new_game_multiplayer);
		multiPlayerButton.setOnClickListener(new OpenMultiplayerListener(this));
		
		Button achievementsButton = (Button) findViewById(R.id.bt_achievements);
		achievementsButton.setOnClickListener(new AchievementsListener(this));
		
		ImageButton suggestButton = (ImageButton) findViewById(R.id.bt_suggest_question);
		suggestButton.setOnClickListener(new SuggestQuestionListener(this));
		
		ImageButton scoreboardButton = (ImageButton) findViewById(R.id.bt_score_board);
		scoreboardButton.setOnClickListener(new ScoreboardListener(this));
		
		// Buttons enter in rows: the first pair at the base delay, the second 1000 ms later and
		// the last 1500 ms later, the left one of each pair from the left and the right one from
		// the right.
		animateIn(newGameButton, 0, true);
		animateIn(timeAttackButton, 0, false);		
		
		animateIn(multiPlayerButton, 1000, true);
		animateIn(achievementsButton, 1000, false);
		
		animateIn(suggestButton, 1500, true);
		animateIn(scoreboardButton, 1500, false);

		// Sound settings are handled on their own thread, so onCreate doesn't wait for them.
		Thread audio = new Thread(new SoundSettingRunnable(this));
		audio.start();

        new CookieConsentDialog(this);
	}
	
	@Override
	public void onDestroy() {
		// adView is null when loadAd never ran or failed before creating it.
		if (adView != null) {
			adView.destroy();
		}
		// The sound manager is released with this screen, before the framework's own teardown.
		SoundManager.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, the dialog is shown and false is returned; other keys get the result of the
		// default handling.
		boolean confirmExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			Dialog exitDialog = new Dialog(this, R.style.HelpDialogTheme);
			exitDialog.setContentView(R.layout.confirmation_dialog);
			TextView exitText = (TextView) exitDialog.findViewById(R.id.tv_text);
			exitText.setText("Tem a certeza que pretende sair?");
            Button exitYesButton = (Button) exitDialog.findViewById(R.id.bt_yes);
            Button exitNoButton = (Button) exitDialog.findViewById(R.id.bt_no);
            exitYesButton.setOnClickListener(new ExitConfirmListener(this, exitDialog));
			exitNoButton.setOnClickListener(new DismissDialogListener(this, exitDialog));			
			exitDialog.show();
		} else {
			confirmExit = super.onKeyDown(keyCode, event);
		}
		return confirmExit;
	}
	
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

    @Override
    public void onStart() {
        super.onStart();
    }
}
