package com.dortedex.net.ui.gigahunt;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.dortedex.net.JobRun.appServer;
import static com.dortedex.net.JobRun.freshSingletons;
import static com.dortedex.net.JobRun.logIn;
import static com.dortedex.net.JobRun.waitFor;
import static com.dortedex.net.PaymentRun.payThrough;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dortedex.net.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.AppServer;

/** Promos around the device's location on the map, one claimed through payment. */
@RunWith(RobolectricTestRunner.class)
public class GigaHuntJobTest {
    private AppServer server;
    private ActivityController<GigaHuntActivity> controller;
    private GigaHuntActivity hunt;
    private GoogleMap map;

    /** Logs in, gives the device an IMEI and a fix near Monas, opens Giga Hunt and grants what it asks. */
    @Before
    public void setUp() throws Exception {
        freshSingletons();
        server = appServer();
        logIn(server, "6283100000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location nearMonas = new Location(LocationManager.GPS_PROVIDER);
        nearMonas.setLatitude(-6.1760);
        nearMonas.setLongitude(106.8270);
        nearMonas.setAccuracy(25f);
        nearMonas.setTime(System.currentTimeMillis());
        device.simulateLocation(nearMonas);

        controller = Robolectric.buildActivity(GigaHuntActivity.class).setup();
        hunt = controller.get();
        waitFor(() -> shadowOf(hunt).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(hunt).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, READ_PHONE_STATE}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        hunt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        map = map(hunt);
        // The device and the two promos within reach (the third is in another city).
        waitFor(() -> titles(map).size() == 3 && hunt.findViewById(R.id.vBtnTake) != null);
    }

    /** The repositories are singletons: an activity left alive would still hear them in the next test. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void promosAroundTheDeviceAreShownAndOneIsClaimed() {
        assertEquals(Arrays.asList("Lokasi Kamu", "Monas", "Kota Tua"), titles(map));
        assertEquals(3, map.getCircles().size());
        assertEquals(500.0, map.getCircles().get(1).getRadius(), 0.0);

        // The nearest promo is selected; the device is inside its radius, so its package can be taken.
        assertEquals("Internet 1GB 1 hari Rp1", text(R.id.vTitle));
        assertTrue(hunt.findViewById(R.id.vBtnTake).isEnabled());
        hunt.findViewById(R.id.vBtnTake).performClick();
        waitFor(() -> hunt.getSupportFragmentManager().findFragmentByTag("APP_DIALOG") != null);
        hunt.getSupportFragmentManager().findFragmentByTag("APP_DIALOG").getView().findViewById(R.id.vBtnTop).performClick();

        payThrough(controller);
        assertEquals(49999, server.subscriber("6283100000001").get("balance").getAsLong());
        // Reloaded for the same place: this number has taken the promo.
        waitFor(() -> "Tidak dapat diambil".equals(text(R.id.vBtnTake)));
        assertFalse(hunt.findViewById(R.id.vBtnTake).isEnabled());
    }

    @Test
    public void aPromoWhoseCircleLeavesTheDeviceOutCannotBeTaken() {
        Marker kotaTua = map.getMarkers().get(2);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(kotaTua.getPosition(), 15f));
        View mapView = hunt.getSupportFragmentManager().findFragmentById(R.id.vMap).getView();
        Point at = map.getProjection().toScreenLocation(kotaTua.getPosition());
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        waitFor(() -> "Internet 2GB 1 hari Rp1".equals(text(R.id.vTitle)));
        assertFalse(hunt.findViewById(R.id.vBtnTake).isEnabled());
        assertEquals("Tidak dapat diambil", text(R.id.vBtnTake));
    }

    private String text(int id) {
        return ((TextView) hunt.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(GigaHuntActivity hunt) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) hunt.getSupportFragmentManager().findFragmentById(R.id.vMap)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        return titles;
    }
}
