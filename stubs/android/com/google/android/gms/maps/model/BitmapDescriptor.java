package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor: no Play services app exists on these
 * machines; a marker icon is just a hue, which the map view uses to colour the marker dot.
 */
public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** Used by the stand-in map view to colour the marker. */
    public float getHue() {
        return hue;
    }
}
