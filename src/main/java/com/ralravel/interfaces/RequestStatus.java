/*
 * Request lifecycle states that RequestBuilder writes to its status log.
 */
package com.ralravel.interfaces;

public enum RequestStatus {
    START,
    FAIL,
    SUCCESS
}
