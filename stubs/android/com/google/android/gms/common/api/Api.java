package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: no Play services app exists on these machines; this is
 * only the type of LocationServices.API, as accepted by GoogleApiClient.Builder.addApi.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
