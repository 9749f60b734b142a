/*
 * Fits a chat message into the feed row contract: it has no images or video, and its text joins
 * the sender and the message.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * A live room chat message; shown in the room's feed as a text row "nickName：content".
 */
public class ChatItem implements ILiveDy {

    private String nickName;
    private String content;
    private String createTime;

    @Override
    public int getDataViewType() {
        return 0;
    }

    @Override
    public String getDataTitle() {
        return content;
    }

    @Override
    public List<ImageInfo> getContentImage() {
        return null;
    }

    /**
     * Built by string concatenation, so nickName "A" and content "hi" give "A：hi", and a null part
     * prints as "null".
     */
    @Override
    public String getContentText() {
        return nickName + "：" + content;
    }

    /**
     * Always 1, never the 0 that the interface uses to hide the top dividers.
     */
    @Override
    public int getDataType() {
        return 1;
    }

    @Override
    public String getDyVideoUrl() {
        return null;
    }

    @Override
    public String getDateStr() {
        return createTime;
    }
}
