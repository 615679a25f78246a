/*
 * Keeps one writable SQLite database, opened through QuestionDbHelper when the object is built,
 * for picking quiz questions and storing how often each was shown. Achievement unlock flags live
 * separately in the "Preferences" shared preferences file. Both question queries favour rows with
 * the lowest shows count, so callers that raise counts through setShows cycle through the question
 * pool. The index-based achievement lookups rebuild the full list on each call. Failures are
 * caught and logged or swallowed, giving null, an empty or partial list, false or "" instead of an
 * exception; close belongs after the last query.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class QuestionStore
{
    private QuestionDbHelper helper;
    private Context context;

    /**
     * Package-visible and opened once in the constructor; every question method runs on this one
     * handle until close releases it.
     */
    SQLiteDatabase db;
    Cursor cursor;

    /**
     * The helper receives both this store and the context. The database is opened right away, so a
     * failure to open it surfaces here rather than in the first query.
     */
    public QuestionStore(Context context)
    {
        this.context = context;
        this.helper = new QuestionDbHelper(this, context);
        db = helper.getWritableDatabase();
    }

    public void close()
    {
        // The cursor closed here is the field, which the query methods never assign; they use
        // local cursors, which they close themselves.
        helper.close();
        db.close();
        if (cursor!=null)
        {
            cursor.deactivate();
            cursor.close();
        }
    }

    // pCurrentQuestions is a comma-separated list of question ids to exclude
    public Question getRandomQuestion(int pDifficulty, String pCurrentQuestions)
    {
        Question question;
        // pCurrentQuestions is pasted into the IN list as is, so it must be valid SQL: an
        // empty string gives "IN ()", which SQLite accepts and which then excludes nothing.
        // Ordering by shows first and RANDOM() second picks at random only among the
        // least-shown questions of that difficulty. The cursor is closed on every path.
        try (Cursor cursor = db.rawQuery("SELECT id, category, difficulty, question, answer_a, answer_b, answer_c, answer_d, shows FROM questions WHERE difficulty = " + String.valueOf(pDifficulty) + " AND id NOT IN (" + pCurrentQuestions +") ORDER BY shows ASC, RANDOM() LIMIT 1", null))
        {
            // If no row matches, moveToFirst returns false and getInt throws, which the catch
            // turns into a null result. Constructor arguments map columns 0 (id), 2 (difficulty),
            // 3 (question text), 4 to 7 (answers) and 8 (shows).
            cursor.moveToFirst();
            question = new Question(context, cursor.getInt(0), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            question = null;
        }
        return question;
    }
    
    /**
     * Overwrites the count rather than adding to it, so the caller passes the new total; for
     * example, a question shown 2 times is stored with 3. An id with no row updates nothing and
     * raises no error.
     */
    public void setShows(int pID, int pShows)
    {
        try
        {
        	ContentValues args = new ContentValues();
        	args.put("shows", pShows);
        	db.update("questions", args, "id = " + String.valueOf(pID), null);
        }
        catch (Exception exception)
        {
        	exception.printStackTrace();
        }
    }
    
    public ArrayList<Question> getQuizQuestions()
    {
    	ArrayList<Question> list = new ArrayList<Question>();
        // Each subquery takes up to 5 least-shown questions of one difficulty, so a full set
        // is 15 rows sorted easy to hard. UNION drops duplicate rows, and a level with fewer
        // than 5 questions yields a shorter list. The cursor is closed on every path.
    	try (Cursor cursor = db.rawQuery(""+
            "SELECT * FROM (SELECT id, category, difficulty, question, answer_a, answer_b, answer_c, answer_d, shows FROM questions WHERE difficulty = 1 ORDER BY shows ASC, RANDOM() LIMIT 5) UNION "+
            "SELECT * FROM (SELECT id, category, difficulty, question, answer_a, answer_b, answer_c, answer_d, shows FROM questions WHERE difficulty = 2 ORDER BY shows ASC, RANDOM() LIMIT 5) UNION "+
            "SELECT * FROM (SELECT id, category, difficulty, question, answer_a, answer_b, answer_c, answer_d, shows FROM questions WHERE difficulty = 3 ORDER BY shows ASC, RANDOM() LIMIT 5) "+
            "ORDER BY difficulty ASC"+
            "",null))
        {
            
            // For an empty result isAfterLast is already true, so the loop is skipped and an empty
            // list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                list.add(new Question(context, cursor.getInt(0), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8)));
                cursor.moveToNext();
            }
        }
        catch (Exception exception)
        {
        	// If a row fails mid-loop, the questions added before it stay in the returned list.
        	exception.printStackTrace();
        }
        return list;
    }
    
    /**
     * getAchievements adds entries in id order, so list position pID equals achievement id. An id
     * outside 0 to 15 throws IndexOutOfBoundsException, which is swallowed, and "" is returned.
     * Each call rebuilds all sixteen entries from resources and preferences.
     */
    public String getAchievementTitle(int pID)
    {
    	String title = "";
    	try
    	{
    		Achievement achievement = getAchievements().get(pID);
    		title = achievement.getTitle();
    	}
    	catch (Exception exception){}
    	return title;
    }
    
    /**
     * Uses the same position-equals-id lookup as getAchievementTitle. An unknown id yields false,
     * the same as a locked achievement.
     */
    public boolean isAchievementUnlocked(int pID)
    {
    	boolean achievement = false;
    	try
    	{
    		achievement = getAchievements().get(pID).isUnlocked();
    	}
    	catch (Exception exception){}
    	return achievement;
    }
    
    /**
     * Builds sixteen entries, ids 0 to 15. Each takes its title and description from string
     * resources and its unlocked flag from key "achievement_<id>", which reads false until
     * unlockAchievement stores it. If a lookup throws, the entries added before it are kept, so
     * the list can be shorter.
     */
    public ArrayList<Achievement> getAchievements()
    {
    	ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    	try
    	{
    		SharedPreferences preferences = context.getSharedPreferences("Preferences", android.content.Context.MODE_PRIVATE);
    		achievements.add(new Achievement(0, context.getString(R.string.achievement_0), context.getString(R.string.achievement_0_desc), preferences.getBoolean("achievement_0", false)));
    		achievements.add(new Achievement(1, context.getString(R.string.achievement_1), context.getString(R.string.achievement_1_desc), preferences.getBoolean("achievement_1", false)));
    		achievements.add(new Achievement(2, context.getString(R.string.achievement_2), context.getString(R.string.achievement_2_desc), preferences.getBoolean("achievement_2", false)));
    		achievements.add(new Achievement(3, context.getString(R.string.achievement_3), context.getString(R.string.achievement_3_desc), preferences.getBoolean("achievement_3", false)));
    		achievements.add(new Achievement(4, context.getString(R.string.achievement_4), context.getString(R.string.achievement_4_desc), preferences.getBoolean("achievement_4", false)));
    		achievements.add(new Achievement(5, context.getString(R.string.achievement_5), context.getString(R.string.achievement_5_desc), preferences.getBoolean("achievement_5", false)));
    		achievements.add(new Achievement(6, context.getString(R.string.achievement_6), context.getString(R.string.achievement_6_desc), preferences.getBoolean("achievement_6", false)));
    		achievements.add(new Achievement(7, context.getString(R.string.achievement_7), context.getString(R.string.achievement_7_desc), preferences.getBoolean("achievement_7", false)));
    		achievements.add(new Achievement(8, context.getString(R.string.achievement_8), context.getString(R.string.achievement_8_desc), preferences.getBoolean("achievement_8", false)));
    		achievements.add(new Achievement(9, context.getString(R.string.achievement_9), context.getString(R.string.achievement_9_desc), preferences.getBoolean("achievement_9", false)));
    		achievements.add(new Achievement(10, context.getString(R.string.achievement_10), context.getString(R.string.achievement_10_desc), preferences.getBoolean("achievement_10", false)));
    		achievements.add(new Achievement(11, context.getString(R.string.achievement_11), context.getString(R.string.achievement_11_desc), preferences.getBoolean("achievement_11", false)));
    		achievements.add(new Achievement(12, context.getString(R.string.achievement_12), context.getString(R.string.achievement_12_desc), preferences.getBoolean("achievement_12", false)));
    		achievements.add(new Achievement(13, context.getString(R.string.achievement_13), context.getString(R.string.achievement_13_desc), preferences.getBoolean("achievement_13", false)));
    		achievements.add(new Achievement(14, context.getString(R.string.achievement_14), context.getString(R.string.achievement_14_desc), preferences.getBoolean("achievement_14", false)));
    		achievements.add(new Achievement(15, context.getString(R.string.achievement_15), context.getString(R.string.achievement_15_desc), preferences.getBoolean("achievement_15", false)));
    	}
    	catch (Exception exception)
    	{
    		exception.printStackTrace();
    	}
    	return achievements;
    }
    
    /**
     * Writes the key pattern getAchievements reads; for example, pID 3 sets "achievement_3" to
     * true. commit writes synchronously. There is no range check, so an id outside 0 to 15 stores
     * a key getAchievements never reads. Only true is ever written, so this method cannot relock
     * an achievement.
     */
    public void unlockAchievement(int pID)
    {
    	try
    	{
	    	SharedPreferences preferences = context.getSharedPreferences("Preferences", android.content.Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.putBoolean("achievement_"+String.valueOf(pID), true);
        	editor.commit();
        }
	    catch (Exception exception)
	    {
	    	exception.printStackTrace();
	    }
    }
}
