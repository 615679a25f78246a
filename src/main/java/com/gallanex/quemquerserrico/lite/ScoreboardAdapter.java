/*
 * Binds leaderboard entries to list rows, reusing recycled rows through a ScoreRowHolder kept in
 * each row's tag. An entry with a null name is drawn as a divider. Other rows show a rank taken
 * from their position. The row at the activity's rankingPosition is drawn in red. Every row is
 * disabled.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class ScoreboardAdapter extends BaseAdapter {

    /** Lista de entradaa de placar */
    private List<ScoreEntry> entries;
    /** Contexto */
    private Context context;
    /** Classe da Atividade */
    final ScoreboardActivity activity;


    /** Construtor do adapter */
    public ScoreboardAdapter(ScoreboardActivity activity, List<ScoreEntry> entries, Context context) {
        super();
        this.activity = activity;
        this.entries = entries;
        this.context = context;
    }


    // Implementação padrão dos adapters

    public final int getCount() {
        return entries.size();
    }

    public final Object getItem(int position) {
        return entries.get(position);
    }

    public final long getItemId(int position) {
        // The position serves as the id, so ids follow the list order rather than the entry
        // itself.
        return position;
    }

    public final boolean isEnabled(int position) {
        return false;
    }

    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ScoreRowHolder holder;

        // A row is inflated only when no recycled view is given. The holder caches the three text
        // views so that later binds skip the lookups.
        if (v == null) {
            v = View.inflate(this.context, R.layout.score_board_row, null);

            holder = new ScoreRowHolder();
            holder.positionView = (TextView) v.findViewById(R.id.tv_position);
            holder.nameView = (TextView) v.findViewById(R.id.tv_name);
            holder.moneyView = (TextView) v.findViewById(R.id.tv_money);
            holder.highlighted = false;

            v.setTag(holder);
        } else {
            holder = (ScoreRowHolder) v.getTag();
        }

        ScoreEntry scoreEntry = entries.get(position);

        // A recycled row may still be red from an earlier bind of the player's row. The
        // highlighted flag marks this, so its colours return to white before rebinding. Without
        // this, the red would carry over to other entries while scrolling.
        if (holder.highlighted) {
            holder.positionView.setTextColor(Color.WHITE);
            holder.nameView.setTextColor(Color.WHITE);
            holder.moneyView.setTextColor(Color.WHITE);
            holder.highlighted = false;
        }

        // A null name is the divider entry LoadScoresTask inserts; it shows dashes and no rank or
        // money.
        if (scoreEntry.getName() == null) {
            holder.positionView.setText("");
            holder.nameView.setText("-----");
            holder.moneyView.setText("");
        } else {
            // The rank is the 1-based list position followed by the currency_symbol string, so
            // position 0 shows "1" plus that string.
            holder.positionView.setText(String.valueOf(position + 1) + activity.getString(R.string.currency_symbol));
            holder.nameView.setText(scoreEntry.getName());
            holder.moneyView.setText(scoreEntry.getFormattedMoney());

            // Highlights the player's row. When the player is outside the top, the rank cell shows
            // the server position instead of the list index.
            if (position == activity.rankingPosition) {
                if (activity.outsideTop) {
                    holder.positionView.setText(String.valueOf(activity.serverPosition) + activity.getString(R.string.currency_symbol));
                }

                holder.positionView.setTextColor(Color.RED);
                holder.nameView.setTextColor(Color.RED);
                holder.moneyView.setTextColor(Color.RED);
                holder.highlighted = true;
            }
        }

        return v;
    }
}
