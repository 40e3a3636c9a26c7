package com.lanmelor.interfaces;

/**
 * Result of follow / unfollow of a self-media account.
 */
public interface ILanmeLorAttention {
    /**
     * @param hasAttention true after a follow, false after an unfollow
     */
    void updateAttention(boolean hasAttention);

    void updateAttentionError();

    void updateAttentionError(String message);
}
