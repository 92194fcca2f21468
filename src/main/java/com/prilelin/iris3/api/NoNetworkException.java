/*
 * A checked exception that only passes the caller's message to Exception.
 */
package com.prilelin.iris3.api;

public class NoNetworkException extends Exception {
    public NoNetworkException(String message) {
        super(message);
    }
}
