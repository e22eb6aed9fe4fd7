/*
 * A listener with two hooks, each handed a message text string.
 */
package com.bm.main.ftl.interfaces;

public interface SmsListener {
    void messageReceived(String messageText);
    void messageReceivedKey(String messageText);

}
