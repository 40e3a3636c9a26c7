package com.fenralia.app.reslib.model;

import java.io.Serializable;

/**
 * An entry of a drama's episode list.
 */
public class DataContent implements Serializable {
    public String id;
    public String title;
}
