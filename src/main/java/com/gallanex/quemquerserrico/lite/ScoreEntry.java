package com.gallanex.quemquerserrico.lite;

import java.text.NumberFormat;
import java.util.Locale;

public final class ScoreEntry {
    /** Nome do jogador */
    private String name;
    /** Dinheiro que o jogador ganhou */
    private long money;
    /** Atividade do placar */
    final ScoreboardActivity activity;


    /** Construtor da entrada de placar */
    public ScoreEntry(ScoreboardActivity activity, String name, long money) {
        this.activity = activity;
        this.name = name;
        this.money = money;
    }


    /** Retorna o nome do jogador */
    public final String getName() {
        return name;
    }

    /** Retorna o dinheird ganho pelo jogador formatado */
    public final String getFormattedMoney() {
        // The French locale formats with a comma as the decimal separator, so removing ",00" drops
        // the empty cents. Example: "1 000,00 €" becomes "1 000 €".
        NumberFormat nFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE);
        String formattedString = nFormat.format(money);

        formattedString = formattedString.replaceAll("\\,00", "");

        return formattedString;
    }
}
