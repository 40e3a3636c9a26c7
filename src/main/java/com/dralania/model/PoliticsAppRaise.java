package com.dralania.model;

/**
 * Detail row showing the score the asker gave.
 */
public class PoliticsAppRaise implements IPoliticsDetail {
    private final int score;

    public PoliticsAppRaise(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
