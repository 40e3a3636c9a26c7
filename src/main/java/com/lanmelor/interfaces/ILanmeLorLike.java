package com.lanmelor.interfaces;

/**
 * Result of like / unlike of a dynamic.
 */
public interface ILanmeLorLike {
    /**
     * @param hasPress true after a like, false after an unlike
     */
    void updateLike(boolean hasPress);

    void updateLikeError();
}
