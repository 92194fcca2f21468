package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback: no Play services app exists on these
 * machines; MapFragment.getMapAsync hands its GoogleMap here on the main thread.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
