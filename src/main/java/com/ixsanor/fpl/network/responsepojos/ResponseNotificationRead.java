/*
 * Holds a notification-read response as a status string plus a nested instance of the same class
 * in data, which can carry the payload's own status.
 */
package com.ixsanor.fpl.network.responsepojos;

public class ResponseNotificationRead {
    private ResponseNotificationRead data;
    private String status;

    public ResponseNotificationRead getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(ResponseNotificationRead data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
