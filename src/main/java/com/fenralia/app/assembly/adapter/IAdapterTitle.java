package com.fenralia.app.assembly.adapter;

/**
 * An item that a pager adapter or tab strip shows by its title.
 */
public interface IAdapterTitle {

    CharSequence getTitle();
}
