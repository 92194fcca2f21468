package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Play services' MapFragment: no Play services app exists on these machines;
 * a platform Fragment (usable from a fragment tag) whose view draws its one GoogleMap plainly.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.surface = new MapSurface(inflater.getContext(), map);
        return map.surface;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.surface = null;
    }

    /** Hands the same GoogleMap to the callback, posted on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
