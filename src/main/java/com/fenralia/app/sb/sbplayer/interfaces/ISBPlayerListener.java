package com.fenralia.app.sb.sbplayer.interfaces;

/**
 * Marker for the single object that receives every callback of an engine whose player type is T; each engine
 * (ijk, DangHong) has its own listener type joining that engine's callbacks.
 */
public interface ISBPlayerListener<T> {
}
