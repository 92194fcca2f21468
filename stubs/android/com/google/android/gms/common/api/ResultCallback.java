package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback: no Play services app exists on these
 * machines; PendingResult hands its result to onResult on the main thread.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
