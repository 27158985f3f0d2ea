/*
 * Result callback; onSuccess and onFail each receive a single string.
 */
package com.ralravel.interfaces;

public interface PostCallback {
    public void onSuccess(String result);

    public void onFail(String result);
}
