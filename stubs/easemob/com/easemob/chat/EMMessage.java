/*
 * Stand-in for the Easemob chat SDK's message (the SDK cannot be had): one text message from one
 * user name to another. Times strictly increase within the process, so messages keep their order.
 */
package com.easemob.chat;

public class EMMessage {
    private static long lastTime;

    private final String from;
    private final String to;
    private final TextMessageBody body;
    private long msgTime;

    private EMMessage(String from, String to, TextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from the signed-in user to the given user name. */
    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(EMChatManager.getInstance().getCurrentUser(), toChatUsername, new TextMessageBody(content));
    }

    static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public TextMessageBody getBody() {
        return body;
    }
}
