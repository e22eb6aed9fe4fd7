/*
 * Receives the text of one message through messageReceived.
 */
package com.bm.main.ftl.core_interfaces;

public interface SmsListener {
    public void messageReceived(String messageText);
}
