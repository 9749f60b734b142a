/*
 * A serializable user record. Only the avatar and the bind type can change after it is built; the
 * other fields stay as received.
 */
package com.welmenia.scfocus.beans;

import java.io.Serializable;

/**
 * The logged-in user (saved by UserManager). bindType is the third-party login type of
 * SerialThirdInfo.
 */
public class FUsers implements Serializable {

    /**
     * Fixed so that a saved user stays readable after compatible field changes; changing it makes
     * older saved forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String phoneNumber;
    private String token;
    private String nickName;
    private String avatar;
    private int bindType;
    private boolean isAnchor;

    public String getUserId() {
        return userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    /**
     * Reads the isAnchor field; the getter name keeps just one is prefix.
     */
    public boolean isAnchor() {
        return isAnchor;
    }
}
