package com.gallanex.quemquerserrico.lite;

/** Classe responsável por um objeto Resposta */
final class Answer {
    /** Texto da resposta */
    private String text;
    /** Percentual na plateia */
    private int percent;
    /** Se a resposta foi marcada como usada */
    private boolean used;
    /** Classe da questao */
    final Question question;


    /** Construtor da resposta */
    public Answer(Question q, String text, int percent) {
        question = q;
        this.text = text;
        this.percent = percent;
        // Answers start unused; only markUsed changes this flag, and it never resets.
        this.used = false;
    }


    // Getters e Setters

    /** Retorna o texto da resposta */
    public final String getText() {
        return text;
    }

    /** Retorna o percentual da resposta na plateia */
    public final int getPercent() {
        return percent;
    }

    /** Retorna verdadeiro se a resposta foi utilizada */
    public final boolean isUsed() {
        return used;
    }

    /** Marca a resposta como usada */
    public final void markUsed() {
        used = true;
    }
}
