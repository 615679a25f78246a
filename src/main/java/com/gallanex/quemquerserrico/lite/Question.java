package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds one question with its four answers shuffled into random order, so the getters by index
 * never assume the correct answer is first.
 */
public final class Question {
    /** Contexto */
    private Context context;
    /** ID da questão */
    private int id;
    /** Nível da questão */
    private int level;
    /** Pergunta da questão */
    private String questionText;
    /** Resposta correta da questão */
    private String correctAnswer;
    /** Imagem da questão */
    private Bitmap image;
    /** Respostas da questão */
    private List<Answer> answers;
    /** Percentual para a resposta correta na plateia */
    private int percent0;
    /** Percentual para a primeira resposta incorreta na plateia */
    private int percent1;
    /** Percentual para a segunda resposta incorreta na plateia */
    private int percent2;
    /** Percentual para a terceira resposta incorreta na plateia */
    private int percent3;
    /** Rodada em que a questão foi apresentada */
    private int round;


    /**
     * Construtor para a questão
     * @param context Contexto
     * @param id ID da questão
     * @param level Nível da questão
     * @param questionText Pergunta da questão
     * @param correctAnswer Resposta correta
     * params incorrectAnswerX Respostas incorretas
     */
    public Question(Context context, int id, int level, String questionText, String correctAnswer, String incorrectAnswer1, String incorrectAnswer2, String incorrectAnswer3, int round) {
        this.context = context;
        this.id = id;
        this.level = level;
        this.questionText = questionText;
        this.correctAnswer = correctAnswer;
        this.round = round;
        // Loading the image needs context and id, so both are assigned before this call.
        this.image = loadImage();

        Random rnd = new Random();

        // The correct answer's audience share drops 10 points per level and is clamped at 0.
        // Example: level 2 with a draw of 30 gives 50 + 30 - 20 = 60.
        percent0 = Math.max(50 + rnd.nextInt(50) - this.level * 10, 0);
        // Each wrong answer draws from what the earlier shares left over, so the four shares
        // always add up to 100.
        percent1 = Math.max(rnd.nextInt(100 - percent0), 0);
        percent2 = Math.max(rnd.nextInt(100 - (percent0 + percent1)), 0);
        percent3 = 100 - (percent0 + percent1 + percent2);

        answers = new ArrayList<Answer>();
        answers.add(new Answer(this, correctAnswer, percent0));
        answers.add(new Answer(this, incorrectAnswer1, percent1));
        answers.add(new Answer(this, incorrectAnswer2, percent2));
        answers.add(new Answer(this, incorrectAnswer3, percent3));

        // Answers are shuffled after the shares are assigned, so each share stays with its own
        // answer text.
        Collections.shuffle(answers);
    }

    /** Carrega a imagem da questão */
    private Bitmap loadImage() {
        Bitmap bitmapImage = null;

        // The asset file is named after the question id, for example 42.jpg. A missing file
        // leaves the image null, and callers must allow for that. The stream is closed after
        // decoding.
        try (InputStream stream = context.getAssets().open(Integer.toString(id) + ".jpg")) {
            bitmapImage = BitmapFactory.decodeStream(stream);
        } catch (IOException io) {
            // Nada
        }

        return bitmapImage;
    }


    /** Retorna o ID da questão */
    public final int getId() {
        return id;
    }

    /** Salva o progresso no banco de dados */
    public final void saveProgress(Context context) {
        QuestionStore progress = new QuestionStore(context);
        // Stores round + 1 as this question's show count.
        progress.setShows(id, round + 1);
        progress.close();
    }

    /** Checa se a resposta é correta */
    public final boolean isCorrectAnswer(String answerText) {
        // The match is exact and case-sensitive. A null answerText throws.
        int sign = answerText.compareTo(correctAnswer);

        return sign == 0;
    }

    /** Retorna a pergunta da questão */
    public final String getQuestionText() {
        return questionText;
    }

    /** Desabilita uma resposta */
    public final void disableAnswer(String answer) {
        for (int i = 0 ; i < answers.size(); i++) {
            // Every answer with this text is marked, so duplicate texts are all disabled together.
            if (answers.get(i).getText().compareTo(answer) == 0) {
                answers.get(i).markUsed();
            }
        }
    }


    /** Retorna a imagem da questão */
    public final Bitmap getImage() {
        return image;
    }

    /** Retorna a primeira resposta */
    public final String getAnswer0() {
        return answers.get(0).getText();
    }

    /** Retorna a segunda resposta */
    public final String getAnswer1() {
        return answers.get(1).getText();
    }

    /** Retorna a terceira resposta */
    public final String getAnswer2() {
        return answers.get(2).getText();
    }

    /** Retorna a quarta resposta */
    public final String getAnswer3() {
        return answers.get(3).getText();
    }

    /** Retorna o percentual da primeira resposta na plateia */
    public final int getAnswerPercent0() {
        return answers.get(0).getPercent();
    }

    /** Retorna o percentual da segunda resposta na plateia */
    public final int getAnswerPercent1() {
        return answers.get(1).getPercent();
    }

    /** Retorna o percentual da terceira resposta na plateia */
    public final int getAnswerPercent2() {
        return answers.get(2).getPercent();
    }

    /** Retorna o percentual da quarta resposta na plateia */
    public final int getAnswerPercent3() {
        return answers.get(3).getPercent();
    }

    /** Retorna o nível da questão */
    public final int getLevel() {
        return level;
    }

    /** Retorna uma resposta que será uma pista */
    public final String getHelpText() {
        List<String> answersArray = new ArrayList<String>();
        List<Integer> wrongAnswersArray = new ArrayList<Integer>();

        // Collects the indexes of answers not yet marked used, which may include the correct one.
        for (int i = 0; i < answers.size(); i++) {
            if (!answers.get(i).isUsed()) {
                wrongAnswersArray.add(i);
            }
        }

        Collections.shuffle(wrongAnswersArray);
        // Throws if all four answers have been marked used.
        int answerRandomIndex = wrongAnswersArray.get(0);

        // Only levels 1 to 3 fill the list; any other level leaves it empty, and get(0) below then
        // throws.
        if (level == 1) {
            answersArray.add(context.getString(R.string.help_answer_0, correctAnswer));
            answersArray.add(context.getString(R.string.help_answer_1, correctAnswer));
            answersArray.add(context.getString(R.string.help_answer_2, correctAnswer));
            answersArray.add(context.getString(R.string.help_answer_3, correctAnswer));
        }

        if (level == 2) {
            answersArray.add(context.getString(R.string.help_answer_4, correctAnswer));
            answersArray.add(context.getString(R.string.help_answer_5, correctAnswer));
            // One hint at levels 2 and 3 names a random unused answer instead of the correct one,
            // so the help can mislead.
            answersArray.add(context.getString(R.string.help_answer_6, answers.get(answerRandomIndex).getText()));
        }

        if (level == 3) {
            answersArray.add(context.getString(R.string.help_answer_7, correctAnswer));
            answersArray.add(context.getString(R.string.help_answer_8, correctAnswer));
            answersArray.add(context.getString(R.string.help_answer_9, answers.get(answerRandomIndex).getText()));
            answersArray.add(context.getString(R.string.help_answer_10, correctAnswer));
        }

        Collections.shuffle(answersArray);

        return answersArray.get(0);
    }
}
