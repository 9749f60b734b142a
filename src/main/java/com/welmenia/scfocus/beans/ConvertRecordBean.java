/*
 * A mutable redemption record whose time string comes with the pattern that describes it.
 */
package com.welmenia.scfocus.beans;

/**
 * A points redemption: the commodity, the time and the points spent.
 */
public class ConvertRecordBean {

    private String commName;
    private String time;
    private int integral;

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /** The pattern of time. */
    public String getDatePattern() {
        // Minute precision on a 24-hour clock: half past two in the afternoon reads 14:30, with no
        // seconds part.
        return "yyyy-MM-dd HH:mm";
    }
}
