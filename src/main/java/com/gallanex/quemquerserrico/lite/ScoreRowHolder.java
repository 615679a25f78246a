package com.gallanex.quemquerserrico.lite;

import android.widget.TextView;

/** Pojo para uma entrada de placar */
final class ScoreRowHolder {
    /** Widget com a posicao */
    public TextView positionView;
    /** Widget com o nome */
    public TextView nameView;
    /** Widget com o dinheiro */
    public TextView moneyView;
    /** Marcacao	da linha como destacada */
    public boolean highlighted;
}
