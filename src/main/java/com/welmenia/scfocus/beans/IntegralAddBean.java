/*
 * A read-only award: the rule type that earned it and the points added.
 */
package com.welmenia.scfocus.beans;

/**
 * Points just awarded for ruleType.
 */
public class IntegralAddBean {

    private int ruleType;
    private int integral;

    public int getRuleType() {
        return ruleType;
    }

    public int getIntegral() {
        return integral;
    }
}
