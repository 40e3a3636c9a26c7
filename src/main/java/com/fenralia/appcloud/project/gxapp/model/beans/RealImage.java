/*
 * A plain key, value and label triple. Callers build it with the three-argument constructor or
 * fill it through the setters, and nothing here checks or converts the values.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * One field of an author application (key, value and its label), e.g. ("idCardPositive", url, "身份证正面照").
 */
public class RealImage {
    private String key;
    private String value;
    private String label;

    public RealImage() {
    }

    /**
     * Arguments come in the order key, value, label. All three are Strings, so swapping two of
     * them still compiles.
     */
    public RealImage(String key, String value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
