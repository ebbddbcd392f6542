/*
 * Simple mutable pair of a key string and a value string, both set by the constructor.
 */
package com.syvanex.indianrailways.models;

public class DataKeyValue {
    public String key;
    public String value;

    public DataKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
