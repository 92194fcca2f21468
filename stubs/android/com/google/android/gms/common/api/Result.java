package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result: no Play services app exists on these machines; a
 * result handed to a ResultCallback carries a Status.
 */
public interface Result {
    Status getStatus();
}
