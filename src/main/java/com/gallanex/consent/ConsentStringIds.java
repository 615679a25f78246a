package com.gallanex.consent;

/**
 * String resource IDs used by the consent dialog.
 */
public final class ConsentStringIds {
    /**
     * Raw resource IDs; they must match the generated resource table or getString fails.
     */
    public static final int message = 2131165307;
    public static final int negativeLabel = 2131165305;
    public static final int positiveLabel = 2131165285;
    public static final int title = 2131165334;
}
