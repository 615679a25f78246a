/*
 * Runs one quiz game of fifteen questions: onCreate loads the question list, builds the views and
 * animations, draws the prize ladder and shows the first question. The shared counter
 * questionIndex links the steps. animateMoneySteps redraws the ladder from it, loadCurrentQuestion
 * picks the question at it, and submitAnswer moves it forward before a blinking timer task runs.
 * The static helpers take the activity as a parameter so the listener and runnable classes can
 * reach its state and its private methods. Help buttons call the use* helpers, and finishGame or
 * the top-prize branch ends the game and records winnings in shared preferences.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * The buttons, animations and counters below are set up once in onCreate and reused for every
 * round; later rounds only reset and restart them.
 */
public class CoreActivity extends Activity {
	
	// ViewFlipper
	ViewFlipper phaseFlipper;
	
	// Time controller
	CountdownView timer;
	
	// Help buttons
	Button helpPublicButton;
	Button helpPhoneButton;
	Button helpExchangeButton;
	Button helpFiftyButton;
	
	// Question components
	ImageView questionImage;
	TextView questionText;
	Button answerAButton;
	Button answerBButton;
	Button answerCButton;
	Button answerDButton;

	// Animations
	Animation fadeInAnimation;
	Animation buttonInAnimation;
	Animation slideAnimationA;
	Animation slideAnimationB;
	Animation slideAnimationC;
	Animation slideAnimationD;
		
	// Achievements
	AchievementNotifier achievementNotifier;
	
	// Handler
	Handler handler;
	
	// Questions
	ArrayList<Question> questions;
	/**
	 * The question on screen. It normally equals questions.get(questionIndex), but useExchangeHelp
	 * replaces it without touching the list.
	 */
	Question currentQuestion;
	/**
	 * Number of questions already answered, and also the index of the next question. It starts at
	 * 0 and submitAnswer raises it by one per answer.
	 */
	int questionIndex;
	/**
	 * Fixed at 15; animateMoneySteps treats reaching this index as winning the top prize.
	 */
	int questionCount;
	/**
	 * Text of the last cleared ladder step: "0" at the start, "500.000" on the last question,
	 * otherwise copied from the ladder in animateMoneySteps.
	 */
	String prizeLabel;
	
	// Elements
	SurfaceView timeSurface;
	/**
	 * Kept so that finishGame can cancel the quit confirmation if the game ends while it is open.
	 */
	Dialog confirmDialog;
	
	// State indicator
	boolean gameOver;
	
	// Time game mode
	boolean timeModeOn;
	
	/**
	 * The setup order matters: the achievement notifier must exist before animateMoneySteps can
	 * award the top prize, and the question list must be loaded before loadCurrentQuestion reads
	 * from it. The flipper then shows the next page after 3000 ms through AdvanceSlideRunnable.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core);
        
        this.timeSurface = (SurfaceView) findViewById(R.id.surface);
        this.handler = new Handler();
        this.questionIndex = 0;
        this.questionCount = 15;
        this.prizeLabel = "0";
        this.gameOver = false;
        try {
        	// getExtras returns null when the intent carries no extras, so the catch turns that
        	// case into normal mode.
        	this.timeModeOn = this.getIntent().getExtras().getBoolean("timeModeOn", false);
        } catch (Exception e) {
        	this.timeModeOn = false;
        }
        
        if (this.timeModeOn) {
        	LinearLayout ll_time = (LinearLayout) this.findViewById(R.id.ll_surface);
        	ll_time.setVisibility(View.VISIBLE);
        }
        // In time mode the surface stays hidden until startTimer makes it visible; in normal mode
        // hideTimer does nothing.
        this.hideTimer();
        
        QuestionStore store = new QuestionStore(this);
        this.questions = store.getQuizQuestions();
        store.close();
        
        // A null or empty result triggers exactly one more load; if the second load is also empty,
        // the later questions.get(0) has nothing to read.
        if (this.questions == null || this.questions.size() == 0) {
        	store = new QuestionStore(this);
        	this.questions = store.getQuizQuestions();
            store.close();
        }
                
        // View flipper
        this.phaseFlipper = (ViewFlipper) findViewById(R.id.vf_phase);
        // The flipper fades the next page in over 1500 ms and the old page out over 1000 ms.
        Animation vfInAnimation = new AlphaAnimation(0.0f, 1.0f);
		vfInAnimation.setDuration(1500);
		vfInAnimation.setInterpolator(new AccelerateInterpolator());
		this.phaseFlipper.setInAnimation(vfInAnimation);
		Animation vfOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		vfOutAnimation.setDuration(1000);
		vfOutAnimation.setInterpolator(new AccelerateInterpolator());
		this.phaseFlipper.setOutAnimation(vfOutAnimation);
        
        // External layout
        this.helpPublicButton = (Button) findViewById(R.id.bt_help_public);
        this.helpPhoneButton = (Button) findViewById(R.id.bt_help_phone);
        this.helpFiftyButton = (Button) findViewById(R.id.bt_help_fifty);
        this.helpExchangeButton = (Button) findViewById(R.id.bt_help_exchange);
        this.helpPublicButton.setOnClickListener(new OptionClickListener(this));
        this.helpPhoneButton.setOnClickListener(new OptionClickListener(this));
        this.helpFiftyButton.setOnClickListener(new OptionClickListener(this));
        this.helpExchangeButton.setOnClickListener(new OptionClickListener(this));
        
        this.questionImage = (ImageView) findViewById(R.id.iv_question);
        this.questionText = (TextView) findViewById(R.id.tv_question);
        this.answerAButton = (Button) findViewById(R.id.bt_answer_a);
        this.answerBButton = (Button) findViewById(R.id.bt_answer_b);
        this.answerCButton = (Button) findViewById(R.id.bt_answer_c);
        this.answerDButton = (Button) findViewById(R.id.bt_answer_d);
        
        // Animations
        this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein_animation);
        this.buttonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in_animation);
        // Each answer slides in from 1.1 of its own width to the right. Each button gets its own
        // instance because each starts at a different time.
        this.slideAnimationA = new TranslateAnimation(
    			TranslateAnimation.RELATIVE_TO_SELF, 1.1f, 
    			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f);

        this.slideAnimationB = new TranslateAnimation(
    			TranslateAnimation.RELATIVE_TO_SELF, 1.1f, 
    			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f);

        this.slideAnimationC = new TranslateAnimation(
    			TranslateAnimation.RELATIVE_TO_SELF, 1.1f, 
    			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f);

        this.slideAnimationD = new TranslateAnimation(
    			TranslateAnimation.RELATIVE_TO_SELF, 1.1f, 
    			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f,
    			TranslateAnimation.ABSOLUTE, 0.0f);

        this.slideAnimationA.setDuration(500);
        this.slideAnimationB.setDuration(500);
        this.slideAnimationC.setDuration(500);
        this.slideAnimationD.setDuration(500);
        
        // With fill-after, each view stays in its end state after the animation, so the slid-in
        // buttons do not jump back.
        this.fadeInAnimation.setFillAfter(true);
        this.buttonInAnimation.setFillAfter(true);
        this.slideAnimationA.setFillAfter(true);
        this.slideAnimationB.setFillAfter(true);
        this.slideAnimationC.setFillAfter(true);
        this.slideAnimationD.setFillAfter(true);
        
        // Only the D animation has an end listener, because D slides in last; its end marks the
        // close of the whole entry sequence.
        this.slideAnimationD.setAnimationListener(new AnimationEndListener(this));
        this.answerAButton.setOnClickListener(new AnswerClickListener(this));
        this.answerBButton.setOnClickListener(new AnswerClickListener(this));
        this.answerCButton.setOnClickListener(new AnswerClickListener(this));
        this.answerDButton.setOnClickListener(new AnswerClickListener(this));
        
        // The notifier gets the activity twice; it must exist before addMoney runs, since that
        // method calls into it.
        this.achievementNotifier = new AchievementNotifier(this, this);
        
		// Setup game
        this.animateMoneySteps();
        this.loadCurrentQuestion();
        // Posted with a fixed 3000 ms delay after onCreate returns.
        this.phaseFlipper.postDelayed(new AdvanceSlideRunnable(this), 3000L);
    }	
	
	/**
	 * During a game, Back opens a confirmation dialog instead of reaching super.onKeyDown. Once
	 * gameOver is set, the key goes through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !gameOver) {
			final Dialog dialog = new Dialog(this, R.style.HelpDialogTheme);
			dialog.setContentView(R.layout.confirmation_dialog);
			TextView text = (TextView) dialog.findViewById(R.id.tv_text);
			text.setText("Tem a certeza que pretende sair?");
			Button btYes = (Button) dialog.findViewById(R.id.bt_yes);
			Button btNo = (Button) dialog.findViewById(R.id.bt_no);
			btYes.setOnClickListener(new QuitDialogClickListener(this, dialog));
			btNo.setOnClickListener(new DismissDialogClickListener(this, dialog));
			// In time mode the dialog shows the seconds left, but hides that figure while the
			// countdown is paused.
			if (this.timeModeOn && this.timer != null) {
				TextView timeText = (TextView) dialog.findViewById(R.id.tv_seconds_left);
				timeText.setText(String.valueOf(this.timer.getSeconds()));
				if (this.timer.isPaused()) {
					timeText.setVisibility(View.GONE);
				} else {
					timeText.setVisibility(View.VISIBLE);
				}
			}
			dialog.show();
			this.confirmDialog = dialog;
			// The dialog is kept in confirmDialog so finishGame can close it.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * After the game is over, any touch on the activity closes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gameOver) {
			this.finish();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Writes the current question into the shared views without starting any animation. Both
	 * loadCurrentQuestion and useExchangeHelp call it.
	 */
	final void showQuestion() {
		// Set content
		this.questionText.setText(this.currentQuestion.getQuestionText());
		// The shown text carries a letter prefix, while the tags below hold the bare answer text.
		// isCorrectAnswer and disableAnswer are always given the tag, never the button text.
		this.answerAButton.setText("A: " + this.currentQuestion.getAnswer0());
		this.answerBButton.setText("B: " + this.currentQuestion.getAnswer1());
		this.answerCButton.setText("C: " + this.currentQuestion.getAnswer2());
		this.answerDButton.setText("D: " + this.currentQuestion.getAnswer3());
		
		// Store data in the view objects
		this.answerAButton.setTag(this.currentQuestion.getAnswer0());
		this.answerBButton.setTag(this.currentQuestion.getAnswer1());
		this.answerCButton.setTag(this.currentQuestion.getAnswer2());
		this.answerDButton.setTag(this.currentQuestion.getAnswer3());
		
		if (this.currentQuestion.getImage() != null) {
			this.questionImage.setImageBitmap(this.currentQuestion.getImage());
			this.questionImage.setVisibility(View.VISIBLE);
		} else {
			this.questionImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the question at questionIndex and saves progress before showing it. questionIndex must
	 * be below the list size, so this is not called once all fifteen are answered.
	 */
	final void loadCurrentQuestion() {
		// Get the question
		this.currentQuestion = this.questions.get(this.questionIndex);
		this.currentQuestion.saveProgress(this.getApplicationContext());
		
		// Populate the elements
		this.showQuestion();
    }
	
	/**
	 * Redraws the prize ladder for the current questionIndex. Ladder child 14 is the first step
	 * and child 0 the last, so the step for index n is child 14 - n. Index 15 shows the ending and
	 * pays the top prize. Index 14 swaps the ladder for the top-prize layout. Any other index
	 * moves the highlight up one step and slides all rows in again.
	 */
	final void animateMoneySteps() {
		LinearLayout moneySteps = (LinearLayout) findViewById(R.id.ll_money_steps);
		// Index 15 is reached only after submitAnswer counted the fifteenth answer. The code still
		// goes on to the else branch below, which clears child 0 and animates the now hidden
		// ladder.
		if (this.questionIndex == this.questionCount) {
			// Add the top prize
			this.addMoney(1000000);
			
			Animation winAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein_animation);
			winAnimation.setFillAfter(true);
			winAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
			moneySteps.clearAnimation();
			LinearLayout oneMillion = (LinearLayout) findViewById(R.id.ll_one_million);
			oneMillion.clearAnimation();
			LinearLayout ending = (LinearLayout) findViewById(R.id.ll_ending);
			ending.clearAnimation();

			ending.setAnimation(winAnimation);
			moneySteps.setVisibility(View.GONE);
			oneMillion.setVisibility(View.GONE);
			ending.setVisibility(View.VISIBLE);
			
			// Continue once the win animation ends
			winAnimation.setAnimationListener(new FadeInAnimationListener(this));		
		}

		// On the last question the ladder is hidden. In the top-prize layout the image fades in
		// over 2000 ms, and the text bounces up from one own height below over the same 2000 ms.
		// Both start 500 ms after now.
		if (this.questionIndex == 14) {
			// Prize label before the last question
			prizeLabel = "500.000";
			
			// Hide the money steps
			moneySteps.setVisibility(View.GONE);
			
			// Show the one million platform layout
			LinearLayout oneMillion = (LinearLayout) findViewById(R.id.ll_one_million);
			oneMillion.setVisibility(View.VISIBLE);
			
			// Animate the image displayed
			ImageView mil_image = (ImageView) oneMillion.getChildAt(0);
			Animation imageAnimation = new AlphaAnimation(0.0f, 1.0f);
			imageAnimation.setDuration(2000); 
			imageAnimation.setInterpolator(new DecelerateInterpolator());
	        imageAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 500L);
	        imageAnimation.setFillAfter(true);
	        mil_image.clearAnimation();
			mil_image.setAnimation(imageAnimation);
			
			// Animate the text displayed
			TextView mil_text = (TextView) oneMillion.getChildAt(1);
			Animation textAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			textAnimation.setDuration(2000); 
			textAnimation.setInterpolator(new BounceInterpolator());
	        textAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 500L);
	        textAnimation.setFillAfter(true);
	        mil_text.clearAnimation();
			mil_text.setAnimation(textAnimation);
			
		} else {
			// Example with questionIndex 3: child 11 gets the step background, and
			// TransitionStartRunnable is posted on it 2000 ms later. Child 12, the step just
			// cleared, loses its background.
			if (this.questionIndex < 15) {
				// Highlight next step
				LinearLayout nextStep = (LinearLayout) moneySteps.getChildAt(14 - this.questionIndex);
				nextStep.setBackgroundResource(R.drawable.money_step_background);
				nextStep.postDelayed(new TransitionStartRunnable(this, nextStep), 2000L);
			}
			
			// Remove highlight from previous step
			if (this.questionIndex > 0) {
				// Skipped at index 0 because child 15 does not exist.
				LinearLayout okStep = (LinearLayout) moneySteps.getChildAt(14 - this.questionIndex + 1);
				okStep.setBackgroundDrawable(null);
			}
			
			// Every row restarts its slide-in. Rows start 1500 - i * 100 ms from now, so child 14
			// starts after 100 ms and child 0 after 1500 ms. The ladder therefore fills from the
			// bottom row up, 100 ms apart.
			for (int i = 0; i < moneySteps.getChildCount(); i++) {
				// Slide in animation
    			LinearLayout oneStep = (LinearLayout) moneySteps.getChildAt(i);
    			oneStep.setPadding(20, 0, 0, 0);
    			View stepImage = oneStep.getChildAt(0);
    			TextView stepText = (TextView) oneStep.getChildAt(1);
    			Animation textAnimation = new TranslateAnimation(
    					TranslateAnimation.RELATIVE_TO_SELF, 1.0f, 
    					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    					TranslateAnimation.ABSOLUTE, 0.0f,
    					TranslateAnimation.ABSOLUTE, 0.0f);
    	        textAnimation.setDuration(350); 
    	        textAnimation.setInterpolator(new DecelerateInterpolator());
    	        textAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1500L - i * 100);
    	        textAnimation.setFillAfter(true);
    	        stepText.clearAnimation();
    	        stepText.setAnimation(textAnimation);
    	        
    	        // Remember the prize of the last answered step
    	        if (this.questionIndex > 0 && 14 - i == this.questionIndex - 1) {
    	        	// The matching row is child 15 - questionIndex. With questionIndex 3 that is
    	        	// child 12, the step cleared by the last answer.
    	        	this.prizeLabel = stepText.getText().toString();
    	        }
    	        
    	        // Fade in animation
    			Animation stepImageAnimation = new AlphaAnimation(0.0f, 1.0f);
    			stepImageAnimation.setDuration(700);
    			stepImageAnimation.setInterpolator(new DecelerateInterpolator());
    			stepImageAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1500L - i * 100);
    			stepImageAnimation.setFillAfter(true);
    			stepImage.clearAnimation();
    	        stepImage.setAnimation(stepImageAnimation);
    	        
    	        // Update text color and shader depending on the level
    	        if (i > 14 - this.questionIndex) {
    	        	// Completed step
    	        	stepText.setTextColor(Color.GRAY);
    	        	// Rows 0, 5 and 10 get a vertical gradient over 30 px. Completed rows use the
    	        	// first colour pair and the rest use the second; the shadow layer is reset to
    	        	// zero radius each time.
    	        	if (i == 0 || i == 5 || i == 10) {
    	        		Shader textShader = new LinearGradient(0, 0, 0, 30, new int[]{0xff00ff00,0xff108a00}, new float[]{ 0, 1 }, Shader.TileMode.CLAMP);
    	        		stepText.getPaint().setShader(textShader);
    	        		stepText.getPaint().setShadowLayer(0, 0, 0, Color.BLACK);
    	        	}
    	        } else {
    	        	// Current or upcoming step
    	        	if (i == 0 || i == 5 || i == 10) {
    	        		Shader textShader = new LinearGradient(0, 0, 0, 30, new int[]{0xffd9b700,0xffb58305}, new float[]{ 0, 1 }, Shader.TileMode.CLAMP);
    	        		stepText.getPaint().setShader(textShader);
    	        		stepText.getPaint().setShadowLayer(0, 0, 0, Color.BLACK);
    	        	}
    	        }
    		}
		}
	}

	/////////////////////
	// Control methods //
	/////////////////////

	final void restoreAnswerBackgrounds() {
		// Sets the right-answer background on every button whose tag isQuestion.isCorrectAnswer
		// accepts. This runs when the game ends, after the buttons are disabled.
		if (this.currentQuestion.isCorrectAnswer((String)this.answerAButton.getTag())) {
			this.answerAButton.setBackgroundResource(R.drawable.button_right);
		}
		
		if (this.currentQuestion.isCorrectAnswer((String)this.answerBButton.getTag())) {
			this.answerBButton.setBackgroundResource(R.drawable.button_right);
		}
		
		if (this.currentQuestion.isCorrectAnswer((String)this.answerCButton.getTag())) {
			this.answerCButton.setBackgroundResource(R.drawable.button_right);
		}
		
		if (this.currentQuestion.isCorrectAnswer((String)this.answerDButton.getTag())) {
			this.answerDButton.setBackgroundResource(R.drawable.button_right);
		}
	}
	
	/**
	 * Adds the amount to the stored running total under "moneyWon" and uses the new total for the
	 * achievement check. Example: a stored 1000 plus 32000 stores 33000 and passes 33000 on. A
	 * total that was never stored counts as 0.
	 */
	private void addMoney(int money) {
		// Get the total money earned
		SharedPreferences prefs = this.getSharedPreferences("Preferences", MODE_PRIVATE);
		long total = prefs.getLong("moneyWon", 0);
		
		// Add the money
		total += money;
		
		// Store the info
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong("moneyWon", total);
		// commit writes synchronously, so the achievement check below reads the updated total.
		editor.commit();
		
		// Check new money XP achievements
		this.achievementNotifier.checkScoreAchievements(total);
		
		// Run the score task when online
		if (NetworkUtils.isOnline(this)) {
			ScoreRegisterTask scoreSaveTask = new ScoreRegisterTask(this);
			scoreSaveTask.execute();
		}
	}

	/**
	 * Has effect only in time mode; in normal mode the surface keeps the visibility set by the
	 * layout.
	 */
	final void hideTimer() {
		if (this.timeModeOn) {
			this.timeSurface.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In time mode this stops the countdown and hides its surface. It uses the timer object set by
	 * startTimer.
	 */
	final void stopTimer() {
		if (this.timeModeOn) {
			this.timer.stop();
			this.hideTimer();
		}
	}
	
	/**
	 * The countdown keeps its place until resumeTimer is called.
	 */
	final void pauseTimer() {
		if (this.timeModeOn) {
			this.timer.pause();
		}
	}
	
	/**
	 * Locks all eight buttons, the helps included. enableAvailableButtons later unlocks them again
	 * but leaves used helps locked.
	 */
	final void disableAnswerButtons() {
		disableButton(this.helpPublicButton);
		disableButton(this.helpPhoneButton);
		disableButton(this.helpFiftyButton);
		disableButton(this.helpExchangeButton);
		disableButton(this.answerAButton);
		disableButton(this.answerBButton);
		disableButton(this.answerCButton);
		disableButton(this.answerDButton);
	}
	
	/**
	 * Resets the round with every button locked and every answer background back to the plain one.
	 * The entry animations then run after the given delay. The image fades in only if the question
	 * has one; otherwise it is hidden so the old image does not stay.
	 */
	private void startRoundAnimations(long delay) {
		this.disableAnswerButtons();
		this.fadeInAnimation.reset();
		this.buttonInAnimation.reset();
		this.slideAnimationA.reset();
		this.slideAnimationB.reset();
		this.slideAnimationC.reset();
		this.slideAnimationD.reset();
		this.questionImage.clearAnimation();
		this.questionText.clearAnimation();
		this.answerAButton.clearAnimation();
		this.answerBButton.clearAnimation();
		this.answerCButton.clearAnimation();
		this.answerDButton.clearAnimation();
		this.answerAButton.setBackgroundResource(R.drawable.button_answer);
		this.answerBButton.setBackgroundResource(R.drawable.button_answer);
		this.answerCButton.setBackgroundResource(R.drawable.button_answer);
		this.answerDButton.setBackgroundResource(R.drawable.button_answer);

		// When the question has an image, its fade starts after the delay. The other animations
		// are handled by the branch below.
		if (this.currentQuestion.getImage() != null) {
			this.fadeInAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + delay);
			this.questionImage.setAnimation(this.fadeInAnimation);
		} else {
			this.fadeInAnimation.reset();
			this.questionImage.clearAnimation();
			this.questionImage.setVisibility(View.GONE);
		}
		
    	// Set the timer for the remainder animations
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
	    	// On newer API levels, RoundStartRunnable runs after the delay and starts the rest of
	    	// the entry sequence.
	    	this.questionImage.postDelayed(new RoundStartRunnable(this), delay);
	    } else {
	    	// Older API levels schedule every animation up front
	    	this.buttonInAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + delay);
			this.questionText.setAnimation(this.buttonInAnimation);
			// Answers follow the text in 250 ms steps, from 1000 to 1750 ms after the delay. With
			// delay 100, D starts at 1850 ms and ends at 2350 ms, when AnimationEndListener fires.
			this.slideAnimationA.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1000L + delay);
			this.answerAButton.setAnimation(this.slideAnimationA);
			this.slideAnimationB.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1250L + delay);
			this.answerBButton.setAnimation(this.slideAnimationB);
			this.slideAnimationC.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1500L + delay);
			this.answerCButton.setAnimation(this.slideAnimationC);
			this.slideAnimationD.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1750L + delay);
			this.answerDButton.setAnimation(this.slideAnimationD);
	    }
	}
	
	/**
	 * Locking a button clears focusable, clickable and enabled together, so neither touch nor key
	 * focus can trigger it.
	 */
	static void disableButton(Button button) {
		button.setFocusable(false);
		button.setClickable(false);
		button.setEnabled(false);
	}

	static void enableButton(Button button) {
		button.setFocusable(true);
		button.setClickable(true);
		button.setEnabled(true);
	}	
	
	/**
	 * A used help is locked, dimmed and tagged with Integer 0. enableAvailableButtons reads the
	 * non-null tag as "used" and never unlocks that help again.
	 */
	static void markHelpUsed(Button button) {
		disableButton(button);
		button.setAlpha(0.4f);
		button.setTag(Integer.valueOf(0));
	}
	
	/**
	 * The four answer buttons are always unlocked, including any fifty-fifty removed earlier in
	 * the same round.
	 */
	static void enableAvailableButtons(CoreActivity activity) {
		// Used help buttons carry a tag and stay disabled
		if (activity.helpPublicButton.getTag() == null) {
			enableButton(activity.helpPublicButton);
		}
		if (activity.helpPhoneButton.getTag() == null) {
			enableButton(activity.helpPhoneButton);
		}
		if (activity.helpFiftyButton.getTag() == null) {
			enableButton(activity.helpFiftyButton);
		}
		if (activity.helpExchangeButton.getTag() == null) {
			enableButton(activity.helpExchangeButton);
		}
		enableButton(activity.answerAButton);
		enableButton(activity.answerBButton);
		enableButton(activity.answerCButton);
		enableButton(activity.answerDButton);
	}
	
	/**
	 * Gives other classes access to the private addMoney.
	 */
	static void awardMoney(CoreActivity activity, int money) {
		activity.addMoney(money);
	}
	
	/**
	 * Gives other classes access to the private startRoundAnimations.
	 */
	static void startRound(CoreActivity activity, long delay) {
		activity.startRoundAnimations(delay);
	}
	
	/**
	 * Counts the answer first, so questionIndex already points to the next question, or to 15,
	 * before BlinkTask runs. All buttons are locked, so a second tap cannot be counted while the
	 * blinking runs.
	 */
	static void submitAnswer(CoreActivity activity, Button button) {
		activity.questionIndex++;
		activity.disableAnswerButtons();
		// A daemon timer polls every 300 ms, starting after 300 ms; it does not keep the process
		// alive on its own, and the task cancels it when done.
		Timer timer = new Timer(true);
		timer.scheduleAtFixedRate(new BlinkTask(activity, button, timer), 300L, 300L);
	}
	
	/**
	 * Each call builds a new countdown on the surface and replaces the field. Calling it outside
	 * time mode does nothing.
	 */
	static void startTimer(CoreActivity activity) {
		if (activity.timeModeOn) {
			activity.timeSurface.setVisibility(View.VISIBLE);
			activity.timer = new ActivityCountdown(activity, activity.timeSurface);
			activity.timer.start();
		}
	}
	
	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markGameOver(CoreActivity activity) {
		activity.gameOver = true;
		return true;
	}
	
	/**
	 * Pays by the count of answered questions, which already includes the answer just given. More
	 * than 10 pays 32000 with its message, more than 5 pays 1000, and otherwise the first message
	 * stays and 0 is paid. Example: questionIndex 7 pays 1000.
	 */
	static void finishGame(CoreActivity activity) {
		if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
			activity.confirmDialog.cancel();
		}
		activity.disableAnswerButtons();
		activity.restoreAnswerBackgrounds();
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fadein_animation);
		animation.setFillAfter(true);
		animation.reset();
		activity.questionText.setText(activity.getString(R.string.game_over_won_0));
		// addMoney runs even when the amount is 0, so the achievement check and the online score
		// task run in every case.
		int money = 0;
		if (activity.questionIndex > 10) {
			activity.questionText.setText(activity.getString(R.string.game_over_won_32));
			money = 32000;
		} else if (activity.questionIndex > 5) {
			activity.questionText.setText(activity.getString(R.string.game_over_won_1));
			money = 1000;
		}
		// gameOver is set last, after the payout and the message, so that the next touch or Back
		// closes the activity.
		activity.addMoney(money);
		activity.questionText.clearAnimation();
		activity.questionText.startAnimation(animation);
		activity.gameOver = true;
	}
	
	static void resumeTimer(CoreActivity activity) {
		if (activity.timeModeOn) {
			activity.timer.resume();
		}
	}
	
	/**
	 * Gathers the buttons whose tag the question does not accept as correct. It shuffles them and
	 * removes the first two, both in the Question and on screen. This needs at least two wrong
	 * answers.
	 */
	static void useFiftyFifty(CoreActivity activity) {
		List<Button> wrongAnswers = new ArrayList<>();
		if (!activity.currentQuestion.isCorrectAnswer((String) activity.answerAButton.getTag())) {
			wrongAnswers.add(activity.answerAButton);
		}
		if (!activity.currentQuestion.isCorrectAnswer((String) activity.answerBButton.getTag())) {
			wrongAnswers.add(activity.answerBButton);
		}
		if (!activity.currentQuestion.isCorrectAnswer((String) activity.answerCButton.getTag())) {
			wrongAnswers.add(activity.answerCButton);
		}
		if (!activity.currentQuestion.isCorrectAnswer((String) activity.answerDButton.getTag())) {
			wrongAnswers.add(activity.answerDButton);
		}
		
		// Remove two random wrong answers
		Collections.shuffle(wrongAnswers);
		// The Question is told first, so later checks on the question treat these answers as
		// removed.
		activity.currentQuestion.disableAnswer((String) wrongAnswers.get(0).getTag());
		activity.currentQuestion.disableAnswer((String) wrongAnswers.get(1).getTag());
		disableButton(wrongAnswers.get(0));
		disableButton(wrongAnswers.get(1));
		// One animation instance serves both buttons because they start together.
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.button_out_animation);
		animation.setFillAfter(true);
		wrongAnswers.get(0).clearAnimation();
		wrongAnswers.get(1).clearAnimation();
		wrongAnswers.get(0).startAnimation(animation);
		wrongAnswers.get(1).startAnimation(animation);
	}
	
	/**
	 * The countdown is paused while the help dialog is open; CoreCancelListener is called when the
	 * dialog is cancelled.
	 */
	static void usePhoneHelp(CoreActivity activity) {
		activity.pauseTimer();
		Dialog dialog = new HelpDialog(activity, activity.currentQuestion);
		dialog.setOnCancelListener(new CoreCancelListener(activity));
		dialog.show();
	}
	
	/**
	 * Shows the audience vote per answer. Locked answers count as 0, and half of the freed share
	 * is added to each answer still enabled. An odd remainder gives one extra point to A if A has
	 * votes, otherwise to B, otherwise to C; D never gets it.
	 */
	static void usePublicHelp(CoreActivity activity) {
		activity.pauseTimer();
		Dialog dialog = new Dialog(activity, R.style.HelpDialogTheme);
		dialog.setOnCancelListener(new CoreCancelListener(activity));
		dialog.setContentView(R.layout.public_help_dialog);
		int percentA = activity.currentQuestion.getAnswerPercent0();
		int percentB = activity.currentQuestion.getAnswerPercent1();
		int percentC = activity.currentQuestion.getAnswerPercent2();
		int percentD = activity.currentQuestion.getAnswerPercent3();
		if (!activity.answerAButton.isEnabled()) {
			percentA = 0;
		}
		if (!activity.answerBButton.isEnabled()) {
			percentB = 0;
		}
		if (!activity.answerCButton.isEnabled()) {
			percentC = 0;
		}
		if (!activity.answerDButton.isEnabled()) {
			percentD = 0;
		}
		
		// Share the votes of removed answers among the remaining ones
		int remainder = 100 - percentA - percentB - percentC - percentD;
		// Example: fifty-fifty removed B (20) and D (15), leaving A 40 and C 25. remainder is 100
		// - 40 - 25 = 35, and each enabled answer gets 35 / 2 = 17, giving A 57 and C 42.
		if (activity.answerAButton.isEnabled()) {
			percentA += remainder / 2;
		}
		if (activity.answerBButton.isEnabled()) {
			percentB += remainder / 2;
		}
		if (activity.answerCButton.isEnabled()) {
			percentC += remainder / 2;
		}
		if (activity.answerDButton.isEnabled()) {
			percentD += remainder / 2;
		}
		
		// Give the odd point to the first answer that still has votes
		if (remainder % 2 != 0) {
			// Continuing the example: 35 is odd and A is not zero, so A gets the point and becomes
			// 58. leftover is 0, so B and C get nothing and the total is 100.
			int extraA;
			int leftover;
			if (percentA != 0) {
				extraA = 1;
				leftover = 0;
			} else {
				extraA = 0;
				leftover = 1;
			}
			percentA += extraA;
			int leftoverAfterB;
			int extraB;
			if (percentB != 0) {
				leftoverAfterB = leftover - 1;
				extraB = Math.max(leftover, 0);
			} else {
				leftoverAfterB = leftover;
				extraB = 0;
			}
			percentB += extraB;
			// C can only get the point when both A and B are zero, because leftoverAfterB is 1
			// only in that case.
			percentC += percentC != 0 ? Math.max(leftoverAfterB, 0) : 0;
		}
		((ProgressBar) dialog.findViewById(R.id.pb_percentage_a)).setProgress(percentA);
		((ProgressBar) dialog.findViewById(R.id.pb_percentage_b)).setProgress(percentB);
		((ProgressBar) dialog.findViewById(R.id.pb_percentage_c)).setProgress(percentC);
		((ProgressBar) dialog.findViewById(R.id.pb_percentage_d)).setProgress(percentD);
		((TextView) dialog.findViewById(R.id.tv_answer_a)).setText("A: " + activity.currentQuestion.getAnswer0());
		((TextView) dialog.findViewById(R.id.tv_answer_b)).setText("B: " + activity.currentQuestion.getAnswer1());
		((TextView) dialog.findViewById(R.id.tv_answer_c)).setText("C: " + activity.currentQuestion.getAnswer2());
		((TextView) dialog.findViewById(R.id.tv_answer_d)).setText("D: " + activity.currentQuestion.getAnswer3());
		((TextView) dialog.findViewById(R.id.tv_percent_a)).setText(String.valueOf(percentA) + "%");
		((TextView) dialog.findViewById(R.id.tv_percent_b)).setText(String.valueOf(percentB) + "%");
		((TextView) dialog.findViewById(R.id.tv_percent_c)).setText(String.valueOf(percentC) + "%");
		((TextView) dialog.findViewById(R.id.tv_percent_d)).setText(String.valueOf(percentD) + "%");
		((LinearLayout) dialog.findViewById(R.id.ll_public_help)).setOnTouchListener(new DialogTouchListener(activity, dialog));
		// Touching outside cancels the dialog, which calls the CoreCancelListener set above.
		// DialogTouchListener handles touches inside the layout.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	static void useExchangeHelp(CoreActivity activity) {
		// Above API 13 the question is swapped at once; older levels first play the out animation
		// and swap in ScoreSaveAnimationListener.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			activity.disableAnswerButtons();
			activity.stopTimer();
			QuestionStore store = new QuestionStore(activity.getApplicationContext());
			
			// Comma separated ids of the questions already in the game
			String excludedIds;
			// Example: questions with ids 4, 9 and 12 give "4,9,12". An empty list gives an empty
			// string.
			if (activity.questions.size() == 0) {
				excludedIds = "";
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append(String.valueOf(activity.questions.get(0).getId()));
				for (int index = 1; index < activity.questions.size(); index++) {
					buffer.append(",");
					buffer.append(String.valueOf(activity.questions.get(index).getId()));
				}
				excludedIds = buffer.toString();
			}
			// The new question has the same level as the old one. Only currentQuestion changes;
			// the questions list is untouched, so later rounds still read their own entries.
			activity.currentQuestion = store.getRandomQuestion(activity.currentQuestion.getLevel(), excludedIds);
			activity.currentQuestion.saveProgress(activity.getApplicationContext());
			store.close();
			activity.showQuestion();
			activity.startRoundAnimations(100L);
		} else {
			// Older API levels animate the old question out first. The image fades out over 700 ms
			// only if one is shown.
			if (activity.currentQuestion.getImage() != null) {
				Animation imageAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadeout_animation);
				imageAnimation.setDuration(700L);
				imageAnimation.setFillAfter(true);
				activity.questionImage.startAnimation(imageAnimation);
			}
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.button_out_animation);
			animation.setFillAfter(true);
			activity.questionText.startAnimation(animation);
			// Only enabled answers play the out animation, so answers already removed by
			// fifty-fifty are not played again.
			if (activity.answerAButton.isEnabled()) {
				activity.answerAButton.startAnimation(animation);
			}
			if (activity.answerBButton.isEnabled()) {
				activity.answerBButton.startAnimation(animation);
			}
			if (activity.answerCButton.isEnabled()) {
				activity.answerCButton.startAnimation(animation);
			}
			if (activity.answerDButton.isEnabled()) {
				activity.answerDButton.startAnimation(animation);
			}
			activity.disableAnswerButtons();
			activity.stopTimer();
			// The listener goes on the shared animation started on the question text and the
			// answers; it takes over once that animation ends.
			animation.setAnimationListener(new ScoreSaveAnimationListener(activity));
		}
	}
	
}
