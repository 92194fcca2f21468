package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: no Play services app exists on these
 * machines; this only carries the error code handed to onConnectionFailed.
 */
public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
