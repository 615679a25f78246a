/*
 * Holds integer codes for a right answer and a wrong one.
 */
package com.gallanex.quemquerserrico.lite;

final class AnswerType {
    public static final int RIGHT = 1;
    public static final int WRONG = 2;

    protected AnswerType() {
    }
}
