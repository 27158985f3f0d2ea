/*
 * Callback that reports connectivity as a single boolean flag.
 */
package com.ralravel.interfaces;

public interface Connection {
    public void isConnected(boolean isConnected);
}
