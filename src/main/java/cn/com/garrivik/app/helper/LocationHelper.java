/*
 * Tracks a device position for a screen: startRequestLocation seeds the shared location field with
 * the newest last known fix from the enabled network and GPS providers, then registers one
 * listener on each provider, and every callback overwrites that field. getLocation reads the field
 * at any time, and stopRequestLocation unregisters that same listener.
 */
package cn.com.garrivik.app.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Keeps the latest location from the network and GPS providers while a screen is shown, for
 * registering devices with their position.
 */
public class LocationHelper {

    /**
     * Both providers get at least 10000 ms and 10 m between updates.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private LocationManager locationManager;
    private Location location;

    /**
     * Held in one field so that removeUpdates receives the very object that was registered.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Starts listening on the enabled providers, first taking their last known fix; without a
     * location permission nothing happens and getLocation stays null.
     */
    @SuppressLint("MissingPermission")
    public void startRequestLocation(Context context) {
        // Returns only when both permissions are denied, so coarse alone is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The application context keeps the manager from holding on to the calling screen.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Example: a network fix at time 1000 and a GPS fix at 2000 keep the GPS one,
                // while a GPS fix at 500 keeps the network one.
                Location last = locationManager.getLastKnownLocation(provider);
                // 取较新的位置
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener);
            } catch (SecurityException | IllegalArgumentException e) {
                // A revoked permission or an unknown provider skips only that provider, and the
                // loop goes on to the next.
                e.printStackTrace();
            }
        }
    }

    public void stopRequestLocation() {
        // Null when start returned early, so stopping then does nothing.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Latest known location, or null when none was obtained.
     */
    public Location getLocation() {
        return location;
    }
}
