package com.prirovia.commons.lang;

/**
 * String helpers that cut a string at a character.
 */
public class StringUtils {

    /**
     * Gets what lies after the cut that the strategy places at the character, or the string
     * itself where the character does not occur.
     */
    public static String trimPrefix(String string, char character, TrimStrategy strategy) {
        int cut = cutIndex(string, character, strategy);
        return (cut < 0) ? string : string.substring(cut);
    }


    /**
     * Gets what lies before the cut that the strategy places at the character, or the string
     * itself where the character does not occur.
     */
    public static String trimSuffix(String string, char character, TrimStrategy strategy) {
        int cut = cutIndex(string, character, strategy);
        return (cut < 0) ? string : string.substring(0, cut);
    }


    private static int cutIndex(String string, char character, TrimStrategy strategy) {
        boolean first = (strategy == TrimStrategy.AT_FIRST) || (strategy == TrimStrategy.AFTER_FIRST);
        int index = first ? string.indexOf(character) : string.lastIndexOf(character);
        boolean after = (strategy == TrimStrategy.AFTER_FIRST) || (strategy == TrimStrategy.AFTER_LAST);
        return ((index < 0) || !after) ? index : index + 1;
    }
}
