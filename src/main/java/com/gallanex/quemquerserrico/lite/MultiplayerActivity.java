/*
 * Runs a two-player quiz on one screen, each player with their own question, four answer buttons
 * and a share of a single score bar. scheduleAnswerCheck locks one player's buttons and starts a
 * repeating AnswerTimerTask for the chosen button; checkAnswer colours the buttons and calls
 * applyAnswer, and showNextQuestion loads the next question for a side. Both score weights start
 * at 0.5 and each answer moves 0.1 from one player to the other, so they keep summing to 1 and the
 * first past 0.99 wins. applyAnswer serialises score changes with a one-permit semaphore and the
 * gameOver flag, and resetGame must run before any answer, since it sets that flag and the scores.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.concurrent.Semaphore;

/**
 * Two-player game, with one half of the screen for each player.
 */
public class MultiplayerActivity extends Activity {
	
	/**
	 * Current question per side, replaced by showQuestion and read by checkAnswer to judge taps.
	 */
	Question roundP1;
	Question roundP2;
	
	/**
	 * Questions drawn per side in the current cycle; the value picks the level in showQuestion and
	 * wraps back to 0 after 16.
	 */
	private int questionCountP1;
	private int questionCountP2;
	
	/**
	 * Reset to 0 by resetGame.
	 */
	int newGamePresses;
	
	/**
	 * Boxed flag that stays null until resetGame sets it, so resetGame must run before applyAnswer
	 * unboxes it.
	 */
	Boolean gameOver;
	
	/**
	 * Layout weights of the two halves of the score bar; they start at 0.5 each and applyAnswer
	 * moves them in opposite directions by 0.1.
	 */
	private float scoreP1;
	private float scoreP2;
	
	private TextView questionP1;
	private TextView questionP2;
	
	private TextView resultP1;
	private TextView resultP2;
	
	Button answerAP1;
	Button answerBP1;
	Button answerCP1;
	Button answerDP1;
	
	Button answerAP2;
	Button answerBP2;
	Button answerCP2;
	Button answerDP2;
	
	private Button newGameP1;
	private Button newGameP2;
	
	private View scoreViewP1;
	private View scoreViewP2;	

	private LinearLayout answersLayoutP1;
	private LinearLayout answersLayoutP2;			
	
	/**
	 * Created in onCreate on the main thread, so it is bound to that thread's looper.
	 */
	Handler handler;
	/**
	 * Single fair permit guarding score updates and the game-over check in applyAnswer.
	 */
	private Semaphore updateLock;
	
	/**
	 * Loads a question for one side or for both from a fresh QuestionStore, which is closed at the
	 * end.
	 */
	private void showQuestion(int side) {
		QuestionStore db = new QuestionStore(this);
		
		int level;
		// The level comes from the count before it is incremented: counts 0-4 give level 1, 5-9
		// level 2, 10 and above level 3.
		if (side == PlayerSide.PLAYER_ONE || side == PlayerSide.BOTH) {
			if (questionCountP1 < 5) {
				level = 1;
			} else if (questionCountP1 < 10) {
				level = 2;	
			} else {
				level = 3;							
			}
			// The counter runs 0 to 16 and then wraps, since at 16 the next value is 0, so each
			// cycle draws 5 questions at level 1, 5 at level 2 and 7 at level 3.
			questionCountP1 = questionCountP1 > 15 ? 0 : questionCountP1 + 1;
			roundP1 = db.getRandomQuestion(level, "");			
			roundP1.saveProgress(getApplicationContext());

			questionP1.setText(roundP1.getQuestionText());		
			answerAP1.setText(roundP1.getAnswer0());			
			answerBP1.setText(roundP1.getAnswer1());
			answerCP1.setText(roundP1.getAnswer2());
			answerDP1.setText(roundP1.getAnswer3());
			
			// Each button's tag keeps its answer text, which checkAnswer hands to isCorrectAnswer.
			answerAP1.setTag(roundP1.getAnswer0());			
			answerBP1.setTag(roundP1.getAnswer1());
			answerCP1.setTag(roundP1.getAnswer2());
			answerDP1.setTag(roundP1.getAnswer3());
			
			// Backgrounds are reset from the previous round's right or wrong marking before the
			// buttons are enabled again.
			answerAP1.setBackgroundResource(R.drawable.button_answer);		
			answerBP1.setBackgroundResource(R.drawable.button_answer);		
			answerCP1.setBackgroundResource(R.drawable.button_answer);		
			answerDP1.setBackgroundResource(R.drawable.button_answer);					

			enableAnswers(PlayerSide.PLAYER_ONE);							
		}
		
		// Same steps for player two; with BOTH, both blocks run against the one open store.
		if (side == PlayerSide.PLAYER_TWO || side == PlayerSide.BOTH) {
			if(questionCountP2 < 5) {
				level = 1;
			} else if (questionCountP2 < 10) {
				level = 2;	
			} else {
				level = 3;							
			}			
			questionCountP2 = questionCountP2 > 15 ? 0 : questionCountP2 + 1;
			
			roundP2 = db.getRandomQuestion(level, "");			
			roundP2.saveProgress(getApplicationContext());

			questionP2.setText(roundP2.getQuestionText());		
			answerAP2.setText(roundP2.getAnswer0());
			answerBP2.setText(roundP2.getAnswer1());
			answerCP2.setText(roundP2.getAnswer2());
			answerDP2.setText(roundP2.getAnswer3());
			
			answerAP2.setTag(roundP2.getAnswer0());			
			answerBP2.setTag(roundP2.getAnswer1());
			answerCP2.setTag(roundP2.getAnswer2());
			answerDP2.setTag(roundP2.getAnswer3());

			answerAP2.setBackgroundResource(R.drawable.button_answer);		
			answerBP2.setBackgroundResource(R.drawable.button_answer);		
			answerCP2.setBackgroundResource(R.drawable.button_answer);		
			answerDP2.setBackgroundResource(R.drawable.button_answer);		

			enableAnswers(PlayerSide.PLAYER_TWO);
		}
		db.close();
	}
	
	/**
	 * Applies the answers to the score bar.
	 * 
	 * @param playerSide the player who answered
	 * @param answerType whether the answer was right or wrong
	 */
	final void applyAnswer(int playerSide, int answerType) {
		// gameOver is checked before acquiring to skip waiting once the game has ended, and again
		// after, because another caller may have ended it while this one waited.
		try {
			if (!gameOver) {
				updateLock.acquire();
				if (gameOver) {
					updateLock.release();
				} else {
					if (playerSide == PlayerSide.PLAYER_ONE) {
						// Example: player one answers right at 0.5/0.5, giving 0.6/0.4; five right
						// answers in a row bring player one to about 1.0, past the 0.99 threshold,
						// which also covers float rounding.
						scoreP1 = (answerType == AnswerType.RIGHT) ? scoreP1 + 0.1f : scoreP1 - 0.1f;
						scoreP2 = (answerType == AnswerType.RIGHT) ? scoreP2 - 0.1f : scoreP2 + 0.1f;
					}
					if (playerSide == PlayerSide.PLAYER_TWO) {
						scoreP1 = (answerType == AnswerType.RIGHT) ? scoreP1 - 0.1f : scoreP1 + 0.1f;
						scoreP2 = (answerType == AnswerType.RIGHT) ? scoreP2 + 0.1f : scoreP2 - 0.1f;
					}
					// Each half gets zero width and its score as weight, so the two views split
					// the bar in proportion to the scores.
					scoreViewP1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scoreP1));
					scoreViewP2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scoreP2));
					if (scoreP1 > 0.99f) {
						gameOver = true;
						resultP1.setText(getString(R.string.you_win));
						resultP2.setText(getString(R.string.you_lost));			
					}
					if (scoreP2 > 0.99f) {
						gameOver = true;
						resultP1.setText(getString(R.string.you_lost));
						resultP2.setText(getString(R.string.you_win));			
					}				
					// On a win both sides are locked, the results replace the questions and the
					// new-game buttons appear.
					if (gameOver) {
						disableAnswers(PlayerSide.PLAYER_ONE);
						disableAnswers(PlayerSide.PLAYER_TWO);
						questionP1.setVisibility(View.GONE);
						questionP2.setVisibility(View.GONE);
						resultP1.setVisibility(View.VISIBLE);
						resultP2.setVisibility(View.VISIBLE);
						answersLayoutP1.setVisibility(View.GONE);
						answersLayoutP2.setVisibility(View.GONE);
						newGameP1.setVisibility(View.VISIBLE);
						newGameP2.setVisibility(View.VISIBLE);
						// Fresh questions are loaded for both sides while hidden;
						// resetGame(false), used by restartGame, relies on them because it loads
						// none itself.
						showQuestion(PlayerSide.BOTH);			
					}									
					// Both branches release the permit they acquired; an interrupted acquire holds
					// none, so the catch releases nothing.
					updateLock.release();				
				}
			}		
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}

	static void disableAnswerButton(Button button) {
		disableButton(button);
	}

	static void showNextQuestion(MultiplayerActivity activity, int side) {
		activity.showQuestion(side);
	}

	/**
	 * Marks the chosen answer as right or wrong, reveals the right answer
	 * after a wrong one and updates the score.
	 */
	static void checkAnswer(MultiplayerActivity activity, int side, Button button) {
		// Any side other than PLAYER_ONE reads player two's question.
		Question round = side == PlayerSide.PLAYER_ONE ? activity.roundP1 : activity.roundP2;
		if (round.isCorrectAnswer((String) button.getTag())) {
			button.setBackgroundResource(R.drawable.button_right);
			activity.applyAnswer(side, AnswerType.RIGHT);
		} else {
			// After a wrong tap, every button on that side whose tag is the correct answer gets
			// the right-answer background, next to the wrong choice.
			button.setBackgroundResource(R.drawable.button_wrong);
			if (side == PlayerSide.PLAYER_ONE) {
				if (activity.roundP1.isCorrectAnswer((String) activity.answerAP1.getTag())) {
					activity.answerAP1.setBackgroundResource(R.drawable.button_right);
				}
				if (activity.roundP1.isCorrectAnswer((String) activity.answerBP1.getTag())) {
					activity.answerBP1.setBackgroundResource(R.drawable.button_right);
				}
				if (activity.roundP1.isCorrectAnswer((String) activity.answerCP1.getTag())) {
					activity.answerCP1.setBackgroundResource(R.drawable.button_right);
				}
				if (activity.roundP1.isCorrectAnswer((String) activity.answerDP1.getTag())) {
					activity.answerDP1.setBackgroundResource(R.drawable.button_right);
				}
			}
			if (side == PlayerSide.PLAYER_TWO) {
				if (activity.roundP2.isCorrectAnswer((String) activity.answerAP2.getTag())) {
					activity.answerAP2.setBackgroundResource(R.drawable.button_right);
				}
				if (activity.roundP2.isCorrectAnswer((String) activity.answerBP2.getTag())) {
					activity.answerBP2.setBackgroundResource(R.drawable.button_right);
				}
				if (activity.roundP2.isCorrectAnswer((String) activity.answerCP2.getTag())) {
					activity.answerCP2.setBackgroundResource(R.drawable.button_right);
				}
				if (activity.roundP2.isCorrectAnswer((String) activity.answerDP2.getTag())) {
					activity.answerDP2.setBackgroundResource(R.drawable.button_right);
				}
			}
			activity.applyAnswer(side, AnswerType.WRONG);
		}
	}
	
	/**
	 * onCreate passes true to load the first questions; restartGame passes false and reuses the
	 * ones loaded when the last game ended.
	 */
	private void resetGame(boolean newQuestions) {
		gameOver = false;
		scoreP1 = 0.5f;
		scoreP2 = 0.5f;					
		questionCountP1 = 0;					
		questionCountP2 = 0;					
		newGamePresses = 0;			
		if (newQuestions) {
			showQuestion(PlayerSide.BOTH);
		}
		// Applying the 0.5 weights gives each player half of the bar.
		scoreViewP1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scoreP1));
		scoreViewP2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scoreP2));				
		questionP1.setVisibility(View.VISIBLE);
		questionP2.setVisibility(View.VISIBLE);
		resultP1.setVisibility(View.GONE);
		resultP2.setVisibility(View.GONE);
		answersLayoutP1.setVisibility(View.VISIBLE);
		answersLayoutP2.setVisibility(View.VISIBLE);
		newGameP1.setVisibility(View.GONE);
		newGameP2.setVisibility(View.GONE);
		newGameP1.setBackgroundResource(R.drawable.button_answer);				
		newGameP2.setBackgroundResource(R.drawable.button_answer);				
		enableButton(newGameP1);
		enableButton(newGameP2);
	}	
	
	/**
	 * Locks the four buttons of one side; BOTH matches neither branch, so callers lock each side
	 * separately.
	 */
	private void disableAnswers(int playerSide) {
		if (playerSide == PlayerSide.PLAYER_ONE) {
			disableButton(answerAP1);
			disableButton(answerBP1);
			disableButton(answerCP1);
			disableButton(answerDP1);
		}
		if (playerSide == PlayerSide.PLAYER_TWO) {
			disableButton(answerAP2);
			disableButton(answerBP2);
			disableButton(answerCP2);
			disableButton(answerDP2);
		}
	}
	
	private static void disableButton(Button b) {
		b.setClickable(false);		
		b.setEnabled(false);		
	}

	/**
	 * Locks the player's answers and starts the timer that reveals the chosen answer.
	 */
	static void scheduleAnswerCheck(MultiplayerActivity activity, int side, Button button) {
		// Nothing is scheduled once the game is over, so late taps start no timer.
		if (!activity.gameOver) {
			// Locking the side first stops a second tap on it during the 300 ms wait; the other
			// player's buttons stay live.
			activity.disableAnswers(side);
			Timer timer = new Timer();
			AnswerTimerTask task = new AnswerTimerTask(activity, button, side, timer);
			// The task repeats every 300 ms after a 300 ms delay, so it runs until it cancels
			// its timer.
			timer.schedule(task, 300, 300);
		}
	}
	
	/**
	 * Acts on one side only, like disableAnswers; BOTH enables nothing.
	 */
	private void enableAnswers(int playerSide) {
		if (playerSide == PlayerSide.PLAYER_ONE) {
			enableButton(answerAP1);
			enableButton(answerBP1);
			enableButton(answerCP1);
			enableButton(answerDP1);
		}
		if (playerSide == PlayerSide.PLAYER_TWO) {
			enableButton(answerAP2);
			enableButton(answerBP2);
			enableButton(answerCP2);
			enableButton(answerDP2);
		}		
	}
	
	private static void enableButton(Button b) {
		b.setClickable(true);		
		b.setEnabled(true);		
	}

	static void restartGame(MultiplayerActivity activity) {
		activity.resetGame(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplayer);
		
		handler = new Handler();
		// The semaphore must exist before any answer can be applied.
		updateLock = new Semaphore(1, true);
		
		questionP1 = (TextView) findViewById(R.id.tv_question_p1);
		resultP1 = (TextView) findViewById(R.id.tv_game_result_p1);
		answerAP1 = (Button) findViewById(R.id.bt_answer_a_p1);
		answerBP1 = (Button) findViewById(R.id.bt_answer_b_p1);
		answerCP1 = (Button) findViewById(R.id.bt_answer_c_p1);
		answerDP1 = (Button) findViewById(R.id.bt_answer_d_p1);
		newGameP1 = (Button) findViewById(R.id.bt_new_game_p1);
		scoreViewP1 = findViewById(R.id.v_score_p1);
		answersLayoutP1 = (LinearLayout) findViewById(R.id.ll_answers_p1);
		
		questionP2 = (TextView) findViewById(R.id.tv_question_p2);
		resultP2 = (TextView) findViewById(R.id.tv_game_result_p2);
		answerAP2 = (Button) findViewById(R.id.bt_answer_a_p2);
		answerBP2 = (Button) findViewById(R.id.bt_answer_b_p2);
		answerCP2 = (Button) findViewById(R.id.bt_answer_c_p2);
		answerDP2 = (Button) findViewById(R.id.bt_answer_d_p2);
		newGameP2 = (Button) findViewById(R.id.bt_new_game_p2);
		scoreViewP2 = findViewById(R.id.v_score_p2);
		answersLayoutP2 = (LinearLayout) findViewById(R.id.ll_answers_p2);

		
		// All four player-one buttons share AnswerAListener and all player-two buttons share
		// AnswerBListener, each given this activity.
		answerAP1.setOnClickListener(new AnswerAListener(this));
		answerBP1.setOnClickListener(new AnswerAListener(this));
		answerCP1.setOnClickListener(new AnswerAListener(this));
		answerDP1.setOnClickListener(new AnswerAListener(this));	
		
		// Both new-game buttons use CorrectAnswerListener.
		newGameP1.setOnClickListener(new CorrectAnswerListener(this));
		
		answerAP2.setOnClickListener(new AnswerBListener(this));
		answerBP2.setOnClickListener(new AnswerBListener(this));
		answerCP2.setOnClickListener(new AnswerBListener(this));
		answerDP2.setOnClickListener(new AnswerBListener(this));	
		
		newGameP2.setOnClickListener(new CorrectAnswerListener(this));				
		
		// Runs last because it fills and shows every view found above and loads the first
		// questions.
		resetGame(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ) 
	{
		boolean confirmExit = false;
		// Back opens the same kind of exit confirmation as the main menu, with multiplayer
		// listeners; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog exitDialog = new Dialog(this, R.style.HelpDialogTheme);
			exitDialog.setContentView(R.layout.confirmation_dialog);
			TextView exitText = (TextView) exitDialog.findViewById(R.id.tv_text);
			exitText.setText("Tem a certeza que pretende sair?");
			Button exitYesButton = (Button) exitDialog.findViewById(R.id.bt_yes);
			Button exitNoButton = (Button) exitDialog.findViewById(R.id.bt_no);
			exitYesButton.setOnClickListener(new MultiplayerExitListener(this, exitDialog));
			exitNoButton.setOnClickListener(new MultiplayerDismissListener(this, exitDialog));			
			exitDialog.show();
		} else {
			confirmExit = super.onKeyDown(keyCode, event);
		}
		return confirmExit;
	}
}
