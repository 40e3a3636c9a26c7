package com.fenralia.app.newsmodule.model;

/**
 * Reply of the history write calls, where only the state matters.
 */
public class EmptyResult {
    public boolean state;
    public String message;
}
