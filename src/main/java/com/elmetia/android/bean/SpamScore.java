/*
 * Pairs an integer score with a reason string; both are fixed at construction, and any int is
 * accepted.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class SpamScore implements Serializable {

    private int score;
    private String reason;

    public SpamScore(int score, String reason) {
        this.score = score;
        this.reason = reason;
    }

    public int getScore() {
        return score;
    }

    public String getReason() {
        return reason;
    }
}
