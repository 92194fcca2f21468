package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsStates: no Play services app exists on these
 * machines; the app fetches it and discards it, so it carries nothing.
 */
public class LocationSettingsStates {
}
