/*
 * Callbacks that deliver a ClientConfig alone or with an error string, a message string or an
 * integer code.
 */
package com.ralravel.interfaces;

import com.ralravel.model.ClientConfig;

public interface DataListener {
    public void onDataError(ClientConfig config, String value);

    public void onDataMessage(ClientConfig config, String value);

    public void onDataWithCode(ClientConfig config, int code);

    public void onData(ClientConfig config);
}
