package com.prilelin.iris3.model;

/**
 * A message type: its id, name, format ("key=value" text) and the question shown for it.
 */
public class MessageModel {
    private String messageId;
    private String messageName;
    private String messageFormat;
    private String question;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageFormat() {
        return messageFormat;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
