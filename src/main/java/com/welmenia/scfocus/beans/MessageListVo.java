/*
 * Wraps one page of messages, each a nested Msg.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * A page of the user's messages.
 */
public class MessageListVo {

    private List<Msg> msgList;

    public List<Msg> getMsgList() {
        return msgList;
    }

    /**
     * Static, so a Msg can exist without an enclosing MessageListVo.
     */
    public static class Msg {
        private int msgId;
        private String msgTitle;
        private String msgContent;
        private String msgTime;
        private boolean read;





    }
}
