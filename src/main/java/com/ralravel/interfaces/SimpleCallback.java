/*
 * Completion callback with no arguments, passed as the action to ServiceHandler.fetchWithAction.
 */
package com.ralravel.interfaces;

public interface SimpleCallback {
    public void onComplete();
}
