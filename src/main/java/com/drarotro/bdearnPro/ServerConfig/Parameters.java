/*
 * Immutable key and value of one form field; both are fixed at construction and exposed only
 * through getters.
 */
package com.drarotro.bdearnPro.ServerConfig;

/**
 * One form field of a MyServer request
 * */
public class Parameters {

    private final String key;
    private final String value;

    public Parameters(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
