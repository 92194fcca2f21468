package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Part of the stand-in for Google Play services' maps (no Play services app exists on these
 * machines): the plain view of a GoogleMap. A light background, circles drawn on the canvas, each
 * marker a small coloured dot, and the open info window above its marker. Positions use a simple
 * linear projection around the camera target: 256 * 2^zoom dp per 360 degrees.
 */
class MapSurface extends FrameLayout {

    private static final double METRES_PER_DEGREE = 111320d;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        setBackgroundColor(0xffeeeadf);
    }

    private float pixelsPerDegree() {
        float density = getResources().getDisplayMetrics().density;
        return (float) (256d * Math.pow(2, map.camera.zoom) / 360d) * density;
    }

    private float toX(LatLng point) {
        return getWidth() / 2f + (float) (point.longitude - map.camera.target.longitude) * pixelsPerDegree();
    }

    private float toY(LatLng point) {
        return getHeight() / 2f - (float) (point.latitude - map.camera.target.latitude) * pixelsPerDegree();
    }

    private LatLng fromScreen(float x, float y) {
        return new LatLng(map.camera.target.latitude + (getHeight() / 2f - y) / pixelsPerDegree(),
                map.camera.target.longitude + (x - getWidth() / 2f) / pixelsPerDegree());
    }

    /** Rebuilds the marker and info window views from the map's state. */
    void refresh() {
        removeAllViews();
        int dot = (int) (16 * getResources().getDisplayMetrics().density);
        for (final Marker marker : map.markers) {
            View view = new View(getContext());
            view.setBackgroundColor(Color.HSVToColor(new float[]{marker.getIcon().getHue(), 1f, 0.8f}));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.onMarkerTapped(marker);
                }
            });
            addView(view, new LayoutParams(dot, dot));
            view.setTranslationX(toX(marker.getPosition()) - dot / 2f);
            view.setTranslationY(toY(marker.getPosition()) - dot / 2f);
        }
        View info = map.infoWindowView;
        if (info != null && map.infoWindowMarker != null) {
            if (info.getParent() != null) {
                ((ViewGroup) info.getParent()).removeView(info);
            }
            info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.onInfoWindowTapped();
                }
            });
            addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            info.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            info.setTranslationX(toX(map.infoWindowMarker.getPosition()) - info.getMeasuredWidth() / 2f);
            info.setTranslationY(toY(map.infoWindowMarker.getPosition()) - dot / 2f - info.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend on the size; views are not added during layout, so this is posted.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Circle circle : map.circles) {
            float x = toX(circle.getCenter());
            float y = toY(circle.getCenter());
            float r = (float) (circle.getRadius() / METRES_PER_DEGREE) * pixelsPerDegree();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(x, y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(x, y, r, paint);
        }
    }

    /** A tap on the map (not on a marker or info window) reports the tapped point. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onMapTapped(fromScreen(event.getX(), event.getY()));
        }
        return true;
    }
}
