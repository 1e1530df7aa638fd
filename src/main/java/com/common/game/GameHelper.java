/*
 * Keeps a process-wide flag for whether the user is in the EEA, written through setInEea.
 */
package com.common.game;

public class GameHelper {
    private static boolean inEea;

    public static void setInEea(boolean isInEea) {
        inEea = isInEea;
    }
}
