package com.ixsanor.fpl.network.responsepojos.resworsepojos;

/**
 * One entry of a status response's message list; no field of it is read.
 */
public class ResponseWorseMessages {
}
