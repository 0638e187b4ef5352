/*
 * Empty response type; with no fields, mapping a response onto it keeps no data.
 */
package com.ixsanor.fpl.network.responsepojos;

public class ResponseNotificationDelete {
}
