/*
 * Finds the device's city and reports it on the main thread. start uses the first enabled provider
 * that has a last known fix; otherwise it requests an update from the first provider and arms a
 * 15-second timeout that reuses this object as its Runnable. The first fix is saved to AppSession
 * as latitude and longitude and then reverse-geocoded on a new thread. Every outcome goes through
 * deliver, whose done flag lets the callback fire at most once per instance; a failure yields the
 * R.string.wrong text instead of a city.
 */
package cn.ellator.wofilm.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市：系统定位取得经纬度，Geocoder反查城市名，结果在主线程回调
 */
public final class LocationService implements LocationListener, Runnable {

    private Context context;
    private LocationCallback callback;
    private LocationManager manager;
    /**
     * Bound to the main looper, so the timeout and every callback delivery run on the main thread,
     * whatever thread start or the geocoder uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Location location;
    /**
     * Never reset, so an instance reports at most one result, and another lookup needs a new
     * LocationService.
     */
    private boolean done = false;

    public LocationService(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void start() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager == null ? null : manager.getProviders(true);
        // A missing LocationManager or no enabled provider ends the lookup at once with the
        // failure text.
        if (providers == null || providers.isEmpty()) {
            deliver(null);
            return;
        }
        for (String provider : providers) {
            Location last = manager.getLastKnownLocation(provider);
            // A cached fix completes the lookup synchronously, with no update request and no
            // timeout.
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
        // 没有最近位置：等待一次定位，超时则定位失败
        manager.requestLocationUpdates(providers.get(0), 0L, 0F, this, Looper.getMainLooper());
        // If no fix has arrived by then, run removes the listener and reports failure.
        handler.postDelayed(this, 15000L);
    }

    /** 定位超时 */
    public final void run() {
        if (location == null) {
            manager.removeUpdates(this);
            deliver(null);
        }
    }

    @Override
    public final void onLocationChanged(Location fix) {
        // Only the first fix is used; any later callback returns here.
        if (location != null) {
            return;
        }
        location = fix;
        manager.removeUpdates(this);
        // Cancels the pending timeout so run cannot report failure after a fix.
        handler.removeCallbacks(this);
        AppSession.getInstance().setLatitude(fix.getLatitude());
        AppSession.getInstance().setLongitude(fix.getLongitude());
        new Thread() {
            public void run() {
                String city = null;
                try {
                    // Geocoder lookups can block on the network, so this runs off the main thread
                    // and asks for one address in the Chinese locale.
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        city = list.get(0).getLocality();
                        // Falls back to the admin area when no locality is present; an empty list
                        // or an exception leaves city null.
                        if (city == null) {
                            city = list.get(0).getAdminArea();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deliver(city);
            }
        }.start();
    }

    private void deliver(final String city) {
        handler.post(new Runnable() {
            public void run() {
                if (done) {
                    return;
                }
                done = true;
                // A null or empty city becomes the R.string.wrong text, so the callback always
                // receives a non-null string.
                callback.onLocationResult(city != null && city.length() > 0 ? city
                        : context.getString(R.string.wrong));
            }
        });
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
