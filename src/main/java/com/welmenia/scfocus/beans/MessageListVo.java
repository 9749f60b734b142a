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

    public static class Msg {
        private int msgId;
        private String msgTitle;
        private String msgContent;
        private String msgTime;
        private boolean read;

        public int getMsgId() {
            return msgId;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public boolean isRead() {
            return read;
        }
    }
}
