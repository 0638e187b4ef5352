/*
 * Holds a list of messages for an auto-enroll response. Each Messages entry carries a code, a text
 * and a type, all as strings.
 */
package com.ixsanor.fpl.network.responsepojos;

import java.util.ArrayList;

public class ResponseAutoEnrollEmb {
    private ArrayList<Messages> messages;


    /**
     * All three fields start as a single space, not null. A getter returns " " for any value never
     * set, so callers get a non-null string unless a setter has stored null.
     */
    public static class Messages {
        private String messageCode =" ";
        private String message = " ";
        private String messageType = " ";

        public String getMessage() {
            return message;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }
    }
}
