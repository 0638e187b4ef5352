/*
 * Holds a readall flag and a list of message strings for an alert update. The flag defaults to
 * false, the list stays null until set, and getMessagesList returns the stored list itself.
 */
package com.ixsanor.fpl.network.responsepojos;

import java.util.ArrayList;

public class RequestUpdateAlert {

    private boolean readall;
    private ArrayList<String> messagesList;

    public ArrayList<String> getMessagesList() {
        return messagesList;
    }

    public boolean isReadall() {
        return readall;
    }

    public void setMessagesList(ArrayList<String> messagesList) {
        this.messagesList = messagesList;
    }

    public void setReadall(boolean readall) {
        this.readall = readall;
    }
}
