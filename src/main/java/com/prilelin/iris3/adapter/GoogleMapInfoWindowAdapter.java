package com.prilelin.iris3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.prilelin.iris3.R;
import com.prilelin.iris3.support.MyCustomTextView;

/**
 * Info window content showing the marker's title and its (multi-line) snippet.
 */
public class GoogleMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    public GoogleMapInfoWindowAdapter(Context context) {
        mContext = context;
    }

    /**
     * The default window frame is kept; only its contents are replaced.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.info_window, null);
        ((MyCustomTextView) view.findViewById(R.id.tv_info_title)).setText(marker.getTitle());
        ((MyCustomTextView) view.findViewById(R.id.tv_info_snippet)).setText(marker.getSnippet());
        return view;
    }
}
