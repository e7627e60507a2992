/*
 * Gets one device location and turns it into an address for a caller-supplied callback.
 * startLocation looks for the newest cached fix among the enabled providers. Failing that, it asks
 * one provider for a single update, delivered on the main looper. Either way the fix goes to
 * findAddr, which reverse-geocodes on a new thread, wraps the fix in an AMapLocation and posts the
 * callback through the main-thread handler. The callback runs at most once per startLocation call,
 * and not at all when no provider is enabled or a SecurityException is thrown.
 */
package com.example.lishan.counterfeit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 单次定位：系统LocationManager取位置，Geocoder取地址，主线程回调
 */
public class LocationAddr {

    private Context context;
    private LocationManager locationManager;
    /**
     * Bound to the main looper so OnBackAddr.addr runs on the UI thread even though the address
     * lookup finishes on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LocationAddr(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startLocation(final OnBackAddr onBackAddr) {
        try {
            // Only enabled providers (argument true); an empty list ends the call without ever
            // calling back.
            List<String> providers = locationManager.getProviders(true);
            if (providers.isEmpty()) {
                return;
            }
            //先用最近一次的位置
            Location last = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp, e.g. a network fix at time 5000 beats
                // a GPS fix at 3000; no age limit is applied, so any cached fix wins over a fresh
                // request.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                findAddr(last, onBackAddr);
                return;
            }
            // Order for a fresh request: network if enabled, then GPS, otherwise whichever
            // provider was listed first.
            String provider = providers.get(0);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            // Only onLocationChanged is acted on; the other listener callbacks do nothing, so a
            // provider that never reports leaves the caller without a callback.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    findAddr(location, onBackAddr);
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
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            //没有定位权限
            e.printStackTrace();
        }
    }

    //Geocoder会阻塞，在子线程取地址
    private void findAddr(final Location location, final OnBackAddr onBackAddr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built before the lookup so the callback still gets the fix when geocoding throws
                // or finds nothing; city, address and description are filled only on a match.
                final AMapLocation aMapLocation = new AMapLocation(location);
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        aMapLocation.setCity(address.getLocality());
                        aMapLocation.setAddress(address.getAddressLine(0));
                        aMapLocation.setDescription(address.getAddressLine(0));
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBackAddr.addr(aMapLocation);
                    }
                });
            }
        }).start();
    }

    public interface OnBackAddr {
        void addr(AMapLocation location);
    }
}
