package com.prirovia.commons.lang;

/**
 * Thrown when a parameter that must not be null is null.
 */
public class NullParameterException extends IllegalArgumentException {

    /**
     * @param parameterName the name of the null parameter.
     */
    public NullParameterException(String parameterName) {
        super(String.format("parameter '%s' must not be null", parameterName));
    }
}
