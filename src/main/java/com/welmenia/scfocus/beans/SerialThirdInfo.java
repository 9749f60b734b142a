/*
 * Carries a third-party account's id, name, avatar and type as a mutable Serializable value, so it
 * can be built through setters and put in a Bundle or Intent extra.
 */
package com.welmenia.scfocus.beans;

import java.io.Serializable;

/**
 * A third-party login account to bind to a phone. openType: 1 QQ, 2 WeChat, 3 Weibo.
 */
public class SerialThirdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openId;
    private String openName;
    private String openAvatar;
    /**
     * Stays 0 until setOpenType is called, and 0 matches none of the listed types.
     */
    private int openType;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenName() {
        return openName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public String getOpenAvatar() {
        return openAvatar;
    }

    public void setOpenAvatar(String openAvatar) {
        this.openAvatar = openAvatar;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
