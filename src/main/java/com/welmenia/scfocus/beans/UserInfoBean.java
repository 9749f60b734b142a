/*
 * Holds the points total and invitation code returned by getUserData, both filled only by Gson.
 */
package com.welmenia.scfocus.beans;

/**
 * The user's points and invitation code.
 */
public class UserInfoBean {

    private int integral;
    private String invitationCode;

    public int getIntegral() {
        return integral;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
