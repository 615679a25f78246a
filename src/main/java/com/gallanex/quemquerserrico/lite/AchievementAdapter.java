/*
 * Feeds a list of achievements to a list view, building one row per item from its title, its
 * description and a trophy image. Every row is disabled, so no row reacts to taps or selection.
 * The adapter keeps a reference to the list it was given and reads it on each call.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter para as conquitas
 */
public final class AchievementAdapter extends BaseAdapter {
    /** Lista de conquistas */
    private List<Achievement> achievements;
    /** Contexto */
    private Context context;


    /** Construtor do adapter */
    public AchievementAdapter(List<Achievement> achievements_, Context context_) {
        achievements = achievements_;
        context = context_;
    }


    // Implementação padrão dos adapters

    public final int getCount() {
        return achievements.size();
    }

    public final Object getItem(int position) {
        return achievements.get(position);
    }

    public final long getItemId(int position) {
        // Row ids come from each achievement's own id, not from its position in the list.
        return achievements.get(position).getId();
    }

    /**
     * Together with areAllItemsEnabled, returning false keeps every row from being clicked or
     * selected.
     */
    public final boolean isEnabled(int position) {
        return false;
    }

    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Achievement a = achievements.get(position);

        // A new row is inflated on every call and convertView is not used, so each bind builds a
        // fresh view.
        View achievementView = View.inflate(context, R.layout.achievement_row, null);

        TextView name = (TextView) achievementView.findViewById(R.id.tv_name);
        TextView description = (TextView) achievementView.findViewById(R.id.tv_description);

        name.setText(a.getTitle());
        description.setText(a.getDescription());

        ImageView image = (ImageView) achievementView.findViewById(R.id.iv_trophy);
        
        // INVISIBLE hides the trophy but keeps its space in the row, so locked and unlocked rows
        // line up the same.
        if (!a.isUnlocked()) {
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setImageResource(R.drawable.trophy);
        }

        // The gray text follows isAchieved, which is checked apart from isUnlocked. A row can
        // therefore show a trophy with gray text, or no trophy with normal text.
        if (!a.isAchieved()) {
            name.setTextColor(Color.GRAY);
            description.setTextColor(Color.GRAY);
        }

        return achievementView;
    }
}
