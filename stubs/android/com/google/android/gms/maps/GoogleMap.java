/*
 * Markers, circles, the camera and the listeners live in plain fields that MapSurface reads, and
 * each change ends in refresh, which redraws only while a surface is attached.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap: no Play services app exists on these machines;
 * this keeps markers, circles, the camera and the listeners, and MapFragment's view draws them
 * plainly. Camera moves happen at once (no animation).
 */
public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    Marker infoWindowMarker;
    View infoWindowView;
    MapSurface surface;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        refresh();
        return circle;
    }

    /** Removes all markers (and any open info window) and circles. */
    public void clear() {
        markers.clear();
        circles.clear();
        infoWindowMarker = null;
        infoWindowView = null;
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        refresh();
    }

    /**
     * durationMs is ignored and onFinish runs before this returns, whereas Google Maps animates
     * over the duration and calls onFinish when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Used by Marker: shows the info window of the given marker (null hides it). The view comes
     * from the InfoWindowAdapter (getInfoWindow, then getInfoContents), else a plain text of the
     * title and snippet.
     */
    public void setInfoWindowMarker(Marker marker) {
        infoWindowMarker = marker;
        infoWindowView = null;
        if (marker != null) {
            if (infoWindowAdapter != null) {
                infoWindowView = infoWindowAdapter.getInfoWindow(marker);
                if (infoWindowView == null) {
                    // The contents view becomes the whole window here, whereas Google Maps places
                    // it inside its default window frame.
                    infoWindowView = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (infoWindowView == null && surface != null) {
                TextView text = new TextView(surface.getContext());
                String title = marker.getTitle() == null ? "" : marker.getTitle();
                String snippet = marker.getSnippet();
                text.setText(snippet == null || snippet.isEmpty() ? title : title + "\n" + snippet);
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(Color.WHITE);
                text.setPadding(16, 8, 16, 8);
                infoWindowView = text;
            }
        }
        refresh();
    }

    /** Used by Marker: the marker whose info window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void onMapTapped(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void onMarkerTapped(Marker marker) {
        // When there is no listener or it returns false, only the info window opens; Google Maps
        // also moves the camera to the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    void onInfoWindowTapped() {
        if (infoWindowClickListener != null && infoWindowMarker != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    private void refresh() {
        if (surface != null) {
            surface.refresh();
        }
    }
}
