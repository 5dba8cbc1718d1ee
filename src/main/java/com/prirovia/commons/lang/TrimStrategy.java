package com.prirovia.commons.lang;

/**
 * Where a trim cuts a string: just before (AT) or just after (AFTER) the first or last occurrence
 * of a character.
 */
public enum TrimStrategy {
    AT_FIRST, AFTER_FIRST, AFTER_LAST
}
