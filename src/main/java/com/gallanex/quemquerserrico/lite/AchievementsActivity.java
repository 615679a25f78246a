/*
 * Shows a title-less list of achievements with no dividers, reloading them from QuestionStore on
 * every resume so changes made elsewhere appear when the user returns.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListAdapter;

public class AchievementsActivity extends ListActivity  {

	private ListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.achievements_activity);
		getListView().setDividerHeight(0);
	}
	
	@Override
	protected void onResume() {
		// A fresh store is opened each resume and closed once the adapter is built.
		QuestionStore db = new QuestionStore(this);		
		adapter = new AchievementAdapter(db.getAchievements(), this);
		setListAdapter(adapter);
		db.close();
		super.onResume();
	}
}
