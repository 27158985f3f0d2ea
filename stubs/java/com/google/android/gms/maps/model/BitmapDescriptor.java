// Stand-in for Play services maps' BitmapDescriptor: a marker image, either a hue or a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;
    private final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    public float hue() {
        return hue;
    }

    public int resourceId() {
        return resourceId;
    }
}
