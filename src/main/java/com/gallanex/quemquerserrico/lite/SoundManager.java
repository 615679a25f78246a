package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/** Classe para gerenciar os sons do jogo */
public final class SoundManager {
    /**	Instância desta classe */
    private static SoundManager instance = null;
    /**	SoundPool */
    private static SoundPool soundPool;
    /**	HashMap com os sons */
    private static HashMap<Integer, Integer> sounds;
    /**	Contexto */
    private static Context context;
    /**	Gerenciador do audio */
    private static AudioManager audioManager;
    /** Se o som está habilitado */
    private static boolean audioEnabled;


    // Getters e Setters

    /** Retorna uma instancia desta classe */
    public static synchronized SoundManager getInstance() {
        try {
            if (instance == null) {
                instance = new SoundManager();
            }
        } catch (Exception e) {

        }

        return instance;
    }

    /** Reproduz um som
     * @param soundId Id do som
     */
    public static void playSound(int soundId) {
        try {
            if (audioEnabled && soundPool != null) {
                // Volume is the ratio of the current music volume to its maximum, from 0 to 1.
                float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Sounds are stored under id - 1, so callers pass the SoundId value and this
                // subtracts one to match. Any error here is swallowed.
                soundPool.play(sounds.get(soundId - 1), volume, volume, 1, 0, 1.0f);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Carrega um som
     * @param id Id do som
     * @param resId Id do arquivo
     */
    private static void loadSound(int id, int resId) {
        try {
            if (sounds != null) {
                sounds.put(id, soundPool.load(context, resId, 1));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inicializa o gerenciador de sons
     * @param context_ Contexto
     * @param audioEnabled_ Se o áudio está habilitado
     */
    public static void init(Context context_, boolean audioEnabled_) {
        try {
            context = context_;

            // Up to 4 streams can play at the same time on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            sounds = new HashMap<Integer, Integer>();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            audioEnabled = audioEnabled_;

            loadSound(SoundId.GAME_OVER - 1, R.raw.gameover);
            loadSound(SoundId.RIGHT_ANSWER - 1, R.raw.right_answer);
            loadSound(SoundId.BEEP - 1, R.raw.beep);
            loadSound(SoundId.BEEP2 - 1, R.raw.beep2);
            loadSound(SoundId.CROWD - 1, R.raw.crowd);
        } catch (Exception e) {

        }
    }

    /** Libera o gerenciador de som */
    public static void release() {
        try {
            if (soundPool != null) {
                soundPool.release();
                // Set to null so that playSound does nothing after release.
                soundPool = null;
            }

            if (sounds != null) {
                sounds.clear();
            }

            if (audioManager != null) {
                audioManager.unloadSoundEffects();
            }

            instance = null;
        } catch (Exception e) {

        }
    }
}
