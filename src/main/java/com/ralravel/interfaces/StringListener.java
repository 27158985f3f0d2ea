/*
 * Callback with two string channels, one for a value and one for a message.
 */
package com.ralravel.interfaces;

public interface StringListener {
    public void onValue(String string);

    public void onMessage(String string);
}
