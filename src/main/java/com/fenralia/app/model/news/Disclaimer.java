package com.fenralia.app.model.news;

/**
 * Disclaimer shown under an article: a label and its text.
 */
public class Disclaimer {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
