/*
 * Stand-in for the Easemob chat SDK's text message body (the SDK cannot be had): the text.
 */
package com.easemob.chat;

public class TextMessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
