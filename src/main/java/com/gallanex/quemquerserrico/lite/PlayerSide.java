package com.gallanex.quemquerserrico.lite;

/**
 * Int constants only: which half of the multiplayer screen a call is for.
 */
final class PlayerSide {
    public static final int PLAYER_ONE = 1;
    public static final int PLAYER_TWO = 2;
    /**
     * BOTH is 3, the sum of the two sides' values.
     */
    public static final int BOTH = 3;

    protected PlayerSide() {
    }
}
