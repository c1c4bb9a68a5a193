/*
 * Keeps a cached location for an Activity using the fused location provider and exposes its
 * latitude and longitude, returning 0 until a fix arrives. The constructor sets up a
 * balanced-power request every 10 s (fastest 5 s), then, only if a GPS or network provider is
 * enabled, seeds the cache from the last known location and starts periodic updates. Otherwise
 * locationServicesRequired shows a dialog leading to location settings and this instance never
 * fetches a location. Both fetch paths need ACCESS_COARSE_LOCATION already granted and only log
 * when it is missing.
 */
package com.brivitec.storagelib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GpsUtils {

    private static final String TAG = "GpsUtils";

    /**
     * Scopes the last-location listener and lets the update callback stop itself once the activity
     * is destroyed.
     */
    private Activity activity;

    private FusedLocationProviderClient mFusedLocationClient;

    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    // These can occasionally be 0 if GPS updates are not supplied quickly enough, so save the last
    // measurements and return
    private Location mCurrentLocation = null;

    /**
     * Returns false with no UI when a provider is enabled; otherwise shows the dialog and returns
     * true. Because the settings screen opens from the dismiss listener and the dialog is not
     * cancelable, dismissing it always leads to settings.
     */
    public static boolean locationServicesRequired(Activity activity) {
        if(isLocationServiceEnabled(activity)) {
            return false; // no dialog needed
        }

        AlertDialog.Builder builder =  new AlertDialog.Builder(activity);
        builder.setTitle("Location Services Disabled")
                .setMessage(AppName.getApplicationName(activity)+" needs to access location services to continue working. To continue please enable Location Services from the System Settings.")
                .setPositiveButton("Settings", (d, when) -> {
                    // dismissing triggers the dismiss listener, which opens the settings
                    d.dismiss();
                })
                .setCancelable(false)
                .setOnDismissListener(d -> {
                    // Skipped when the activity is finishing or destroyed, since the dialog can be
                    // dismissed while the activity goes away.
                    if( !activity.isFinishing() && !activity.isDestroyed() ) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
        return true;
    }

    /**
     * Check if location services are enabled in settings.
     */
    private static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //exceptions will be thrown if provider is not permitted.
        boolean gps_enabled = false, network_enabled = false;

        // Each provider is checked separately so an exception from one does not hide the other's
        // answer; a failed check counts as disabled.
        try { gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER); }
        catch (Exception ex) {/*noop*/}

        try { network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }
        catch (Exception ex) {/*noop*/}

        return gps_enabled || network_enabled;
    }

    public GpsUtils(Activity activity) {
        this.activity = activity;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        // Intervals are in milliseconds: updates about every 10 s, never faster than every 5 s.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // The same call shows the settings dialog when needed; in that case nothing is fetched
        // later, even after services are enabled, and the getters keep returning 0.
        if(!GpsUtils.locationServicesRequired(activity)) {
            getLastKnownLocation();
            startLocationUpdates();
        }
    }

    private void getLastKnownLocation() {
        // Only coarse permission is checked, which matches the balanced power accuracy of the
        // request.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "gps permissions not granted!");
            return;
        }

        // Asynchronous; the listener is bound to the activity's lifecycle, and a null result
        // leaves the cache unchanged.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, location -> {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        mCurrentLocation = location;
                    }
                });
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "gps permissions not granted! - 2");
            return;
        }

        mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Updates continue until the first callback after the activity is
                        // destroyed, which unregisters this callback; nothing else in this class
                        // removes it.
                        if(activity.isDestroyed()) {
                            mFusedLocationClient.removeLocationUpdates(this);
                            return;
                        }
                        if(locationResult.getLastLocation() != null) {
                            mCurrentLocation = locationResult.getLastLocation();
                        }
                    }
                };
        // A null Looper makes callbacks run on the calling thread's Looper, so the caller's thread
        // must have one.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback,
                null);
    }

    /**
     * Get the last known latitude, or 0 if none is known yet
     */
    public double getLatitude() {
        // 0 is also a valid coordinate, so callers cannot tell "no fix yet" from a real position
        // at 0.
        if(mCurrentLocation == null) {
            return 0;
        }
        return mCurrentLocation.getLatitude();
    }

    /**
     * Get the last known longitude, or 0 if none is known yet
     */
    public double getLongitude() {
        if(mCurrentLocation == null) {
            return 0;
        }
        return mCurrentLocation.getLongitude();
    }
}
