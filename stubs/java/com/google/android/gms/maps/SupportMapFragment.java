// Stand-in for Play services maps' SupportMapFragment, on android.support's Fragment (the served maps 17+
// is an AndroidX fragment, which the app's support activities can't hold). Its view is a plain drawing of
// the map's circles and markers; getMapAsync calls back on the main thread once the map exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = view.map;
        deliverPending();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) deliverPending();
    }

    private void deliverPending() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) return;
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
                pending.clear();
                for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
            }
        });
    }

    private static final class MapView extends View {
        final GoogleMap map = new GoogleMap(this);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dotRadius;

        MapView(Context context) {
            super(context);
            dotRadius = 8 * getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = map.getProjection();
            paint.setStyle(Paint.Style.FILL);
            for (Circle circle : map.getCircles()) {
                Point c = projection.toScreenLocation(circle.getCenter());
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(c.x, c.y, projection.metresToPixels(circle.getRadius()), paint);
            }
            for (Marker marker : map.getMarkers()) {
                Point p = projection.toScreenLocation(marker.getPosition());
                Drawable icon = marker.getIcon().resourceId() != 0 ? ContextCompat.getDrawable(getContext(), marker.getIcon().resourceId()) : null;
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (2 * dotRadius);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (2 * dotRadius);
                    int left = (int) (p.x - marker.getAnchorU() * w), top = (int) (p.y - marker.getAnchorV() * h);
                    icon.setBounds(left, top, left + w, top + h);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.HSVToColor(new float[]{marker.getIcon().hue(), 1f, 1f}));
                    canvas.drawCircle(p.x + (0.5f - marker.getAnchorU()) * 2 * dotRadius,
                            p.y + (0.5f - marker.getAnchorV()) * 2 * dotRadius, dotRadius, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) return map.onTap(event.getX(), event.getY(), 3 * dotRadius);
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
    }
}
