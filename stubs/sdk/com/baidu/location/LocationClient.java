/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no reachable registry serves.
 * Works over android.location.LocationManager: start() takes the newest last known location of
 * the enabled providers (GPS when setOpenGps, network, passive), looks its address up with
 * android.location.Geocoder when the option asks for one, and delivers a BDLocation to the
 * registered listeners on the main thread; with a scan span of 1000 ms or more it repeats until
 * stop(). With no last known location (or no location permission) the fix carries
 * BDLocation.TypeCriteriaException (62), the failure code callers handle.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unlike Baidu's SDK, which measures a new fix and converts it to the requested coordinate type,
 * this client reads the platform's cached fixes on a background thread. It passes the latitude and
 * longitude on exactly as Android reports them.
 */
public final class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int generation;

    private final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            requestFix(generation);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Starts locating; a second call while started does nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        generation++;
        mainHandler.post(requestRunnable);
    }

    public void stop() {
        started = false;
        generation++;
        mainHandler.removeCallbacks(requestRunnable);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix while started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(requestRunnable);
        return 0;
    }

    private void requestFix(final int gen) {
        if (!started || gen != generation) {
            return;
        }
        final LocationClientOption opt = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(opt);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started || gen != generation) {
                            return;
                        }
                        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                            l.onReceiveLocation(location);
                        }
                        if (opt.scanSpan >= 1000) {
                            mainHandler.removeCallbacks(requestRunnable);
                            mainHandler.postDelayed(requestRunnable, opt.scanSpan);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    /**
     * Only openGps, isNeedAddress and isNeedLocationDescribe are read here, and scanSpan is read
     * in requestFix. coorType, locationMode, locationNotify and isNeedLocationPoiList have no
     * effect, whereas Baidu's SDK acts on them.
     */
    private BDLocation locate(LocationClientOption opt) {
        BDLocation result = new BDLocation();
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                List<String> providers = new ArrayList<>();
                if (opt.openGps) {
                    providers.add(LocationManager.GPS_PROVIDER);
                }
                providers.add(LocationManager.NETWORK_PROVIDER);
                providers.add(LocationManager.PASSIVE_PROVIDER);
                for (String provider : providers) {
                    Location l;
                    try {
                        // A last known location is only read, so nothing asks the device for a new
                        // measurement and an old or missing cache gives an old fix or 62.
                        l = lm.getLastKnownLocation(provider);
                    } catch (SecurityException | IllegalArgumentException e) {
                        l = null;
                    }
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (Exception e) {
            best = null;
        }
        if (best == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            result.setLocTypeDescription("定位失败，无法获取有效定位依据");
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLocTypeDescription(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? "GPS定位成功" : "网络定位成功");
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        if ((opt.isNeedAddress || opt.isNeedLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                    String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    if (opt.isNeedAddress) {
                        result.setAddress(new Address(a.getCountryName(), a.getAdminArea(), city,
                                a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare(), line));
                    }
                    if (opt.isNeedLocationDescribe) {
                        String place = a.getFeatureName() != null ? a.getFeatureName() : line;
                        result.setLocationDescribe(place == null ? "" : "在" + place + "附近");
                    }
                }
            } catch (Exception e) {
                // No address service answered: the fix stands without an address.
            }
        }
        return result;
    }
}
