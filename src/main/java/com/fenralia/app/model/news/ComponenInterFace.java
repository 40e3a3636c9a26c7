package com.fenralia.app.model.news;

/**
 * Marks a list item that can be shown as a layout component.
 */
public interface ComponenInterFace {
}
