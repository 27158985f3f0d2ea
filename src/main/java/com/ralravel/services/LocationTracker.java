/*
 * A started service that obtains one location fix, hands it to LocationService and then stops
 * itself. onStartCommand checks permission and calls requestLocation. requestLocation registers a
 * listener for each enabled GPS or network provider and schedules a single task for 20 seconds
 * later. The listeners record only the first fix in lastLocation. The scheduled task sends that
 * fix, or else falls back to the last known GPS and then network location. stopLocationUpdates
 * runs before each request and on destroy, unregistering both listeners and the scheduler.
 */
package com.ralravel.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenberix.PermissionChecks;
import com.ralravel.util.DeveloperLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocationTracker extends Service {


    /**
     * Both flags are sampled in requestLocation and set again by onProviderEnabled. The delayed
     * task reads them to decide which provider's last known location to query.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    private Location lastLocation;
    /**
     * Set by the first onLocationChanged and never reset, so later fixes are ignored for the life
     * of this service instance, even after a new requestLocation.
     */
    private boolean locationReported = false;
    private LocationManager locationManager = null;

    private LocationListenerImpl networkListener = null;
    private LocationListenerImpl gpsListener = null;

    private ScheduledExecutorService scheduler = null;

    /**
     * Assigned in onStartCommand; requestLocation and the logging calls depend on it being set.
     */
    private Context appContext;


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            stopLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The latitude and longitude are sent as strings under the keys LocationService reads. The
     * service stops even when the location is null, so each start makes exactly one attempt.
     * Stopping leads to onDestroy, which shuts the scheduler down.
     */
    private void sendLocation(final Location location) {


        if(location != null){

            try {

                Intent intent = new Intent(getApplicationContext(),LocationService.class);
                intent.putExtra("lat",String.valueOf(location.getLatitude()));
                intent.putExtra("longitude",String.valueOf(location.getLongitude()));

                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }




        stopSelf();
    }


    @SuppressLint("MissingPermission")
    private void requestLocation() {

        try {
            // Clears any earlier registration first, so repeated start commands do not stack
            // listeners or scheduled tasks.
            stopLocationUpdates();
            locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                stopSelf();
                return;
            }

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {

                DeveloperLogger.writeLog(appContext, "Location not enabled");

                stopSelf();
                return;
            } else {

                if (gpsEnabled) {
                    gpsListener = new LocationListenerImpl(LocationManager.GPS_PROVIDER);
                    // GPS updates are requested at most every 5 s or 2 m, and network updates
                    // every 10 s or 5 m. Because this is reached from onStartCommand, callbacks
                    // arrive on the main looper.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 2, gpsListener);

                }

                if (networkEnabled) {
                    networkListener = new LocationListenerImpl(LocationManager.NETWORK_PROVIDER);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 5, networkListener);

                }


                // After the wait, fall back to the last known location if no update arrived
                scheduler = Executors.newSingleThreadScheduledExecutor();
                // When no fix has arrived after 20 s, the GPS last known location is tried first
                // and the network one only if that is still null. sendLocation is then called even
                // with null, which ends the service. If a fix has arrived, it is sent instead.
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {

                        Location cachedLocation;
                        try {
                            if (lastLocation == null && locationManager != null) {
                                if (gpsEnabled) {
                                    cachedLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    lastLocation = cachedLocation;
                                }
                                if (networkEnabled && lastLocation == null) {
                                    cachedLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    lastLocation = cachedLocation;
                                }
                                sendLocation(lastLocation);
                            } else {
                                if (lastLocation != null) {
                                    sendLocation(lastLocation);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopSelf();
                        } finally {
                            try {
                                if (scheduler != null) {
                                    scheduler.shutdown();
                                }
                                scheduler = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, 20, TimeUnit.SECONDS);
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

    }

    /**
     * Network removal has its own try so that the GPS listener is still removed if it throws.
     * shutdownNow cancels a pending 20-second task, so nothing is sent after the service stops.
     */
    public void stopLocationUpdates() {
        try {

            if (locationManager != null) {

                try {
                    if (networkListener != null) {
                        locationManager.removeUpdates(networkListener);
                    }
                    networkListener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    DeveloperLogger.writeLog(appContext, "NETWORK location unregister failed");


                }


                if (gpsListener != null) {
                    locationManager.removeUpdates(gpsListener);
                }
                gpsListener = null;

            }
            DeveloperLogger.writeLog(appContext, "Location unregistered");

            locationManager = null;

            if (scheduler != null) {
                scheduler.shutdownNow();
            }

            scheduler = null;

        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(appContext, "GPS location unregister failed");

        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            appContext = getApplicationContext();
            DeveloperLogger.writeLog(appContext, "Location service start");


            // Without location permission, the service stops without registering any listener.
            if (PermissionChecks.hasLocationPermission(appContext)) {

                requestLocation();

            } else {
                DeveloperLogger.writeLog(appContext, "Location permission not enabled");
                stopSelf();
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // pending fix is lost until the next explicit start.
        return START_NOT_STICKY;
    }

    /**
     * The provider name is kept only for logging which source delivered the fix.
     */
    private class LocationListenerImpl implements LocationListener {

        private String provider = "";


        public LocationListenerImpl(String s) {
            Log.d("Location Listener", "LocationListener " + s);
            provider = s;
        }

        @Override
        public void onLocationChanged(Location location) {

            try {
                // Only the first fix from either provider is kept. It is not sent immediately but
                // waits for the scheduled task.
                if (!locationReported) {
                    locationReported = true;
                    lastLocation = location;
                    Log.d("Location Listener", "onLocationChanged: " + lastLocation);
                    Log.d("Location Listener", "Location change detected provider :" + provider);
                    DeveloperLogger.writeLog(appContext, "Location change detected provide : " + provider);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.d("Location Listener", "onStatusChanged: " + s);
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                Log.d("Location Listener", "onProviderEnabled: " + provider);
                DeveloperLogger.writeLog(appContext, "Location location provider enabled");

                // A provider that comes back on sets its flag, so the delayed task will also query
                // that provider's last known location.
                if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    networkEnabled = true;
                } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    gpsEnabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("Location Listener", "onProviderDisabled: " + provider);
            DeveloperLogger.writeLog(appContext, "Location location provider disabled");

        }
    }
}
