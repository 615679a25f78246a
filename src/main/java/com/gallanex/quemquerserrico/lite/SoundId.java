package com.gallanex.quemquerserrico.lite;

/**
 * Int constants only, one per sound effect; SoundManager stores each sound under its value - 1.
 */
final class SoundId {
    /**
     * Values start at 1, so GAME_OVER is stored at index 0 and CROWD at index 4.
     */
    public static final int GAME_OVER = 1;
    public static final int RIGHT_ANSWER = 2;
    public static final int BEEP = 3;
    public static final int BEEP2 = 4;
    public static final int CROWD = 5;

    protected SoundId() {
    }
}
