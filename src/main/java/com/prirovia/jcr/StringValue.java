package com.prirovia.jcr;

/**
 * A JCR string value.
 */
public class StringValue extends org.apache.jackrabbit.value.StringValue {

    /**
     * @param string the string that the value holds.
     */
    public StringValue(String string) {
        super(string);
    }
}
