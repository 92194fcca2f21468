package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location LocationListener: no Play services app exists on
 * these machines; FusedLocationProviderApi delivers platform fixes here.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
