package com.fenralia.app.model.interfaces;

/**
 * Marks an item that the "more" actions of a page (share, collect, ...) can work on.
 */
public interface IAppfacMore {
}
