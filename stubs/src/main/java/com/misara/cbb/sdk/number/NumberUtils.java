/*
 * Stand-in for the MISARA SDK number utility: lenient text-to-number parsing.
 */
package com.misara.cbb.sdk.number;

/**
 * Number helpers.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * @param text decimal text (surrounding blanks ignored)
     * @return its value, 0 if the text is empty or not an integer
     */
    public static int parseInteger(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
