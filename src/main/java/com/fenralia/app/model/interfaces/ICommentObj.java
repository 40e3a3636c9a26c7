package com.fenralia.app.model.interfaces;

/**
 * Something a comment can be written on: the id it is filed under, its title, link and text.
 */
public interface ICommentObj {
    long getId();

    String getTitle();

    String getUrl();

    String getContent();
}
