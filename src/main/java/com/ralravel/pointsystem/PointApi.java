/*
 * Static entry point; each getPointApi call returns a new PointApiWrapper.
 */
package com.ralravel.pointsystem;

public class PointApi {
    private PointApi() {

    }

    public static PointApiWrapper getPointApi() {
        return PointApiWrapper.getPointApiWrapper();
    }
}
