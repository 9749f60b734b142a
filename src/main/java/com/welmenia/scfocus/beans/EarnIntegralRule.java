/*
 * A read-only points rule. key is a string, so rule codes are compared with equals, and points is
 * how many the rule grants.
 */
package com.welmenia.scfocus.beans;

/**
 * A way to earn points; key "1" sign in, "6" share the invitation code.
 */
public class EarnIntegralRule {

    private String key;
    private String name;
    private int points;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }
}
