/*
 * Receives one location fix, reverse-geocodes it on an IO thread with up to three attempts, and
 * delivers the result on the main thread through LocationSubscriber. The fields hold the helper
 * whose lastAddress is written, the caller's callback, and the context used both for Geocoder and
 * for looking up the LocationManager when unregistering. Provider and status events are ignored.
 */
package net.dravator.miniprogram;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class OneShotLocationListener implements LocationListener {
    public final LocationHelper locationHelper;
    public final LocationCallback callback;
    public final Context context;

    public OneShotLocationListener(LocationHelper locationHelper, LocationCallback callback, Context context) {
        this.locationHelper = locationHelper;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A null fix is reported directly, without geocoding.
        if (location == null) {
            callback.onLocation(null);
        } else {
            Observable.just(location)
                    .flatMap((Function<Location, Observable<Address>>) current -> {
                        // 实际进行解析，解析失败会重试，最多 3 次
                        for (int i = 0; i < 3; i++) {
                            // reverseGeocode returns null on any failure, so each failure just
                            // uses up one attempt; the attempts run back to back with no delay.
                            Address address = LocationHelper.reverseGeocode(context, current.getLatitude(), current.getLongitude());
                            if (address != null) {
                                locationHelper.lastAddress = address;
                                break;
                            }
                        }
                        // Reads the shared field: requestLocation reset it to null before
                        // registering, so null here means all three attempts failed, and the error
                        // path makes the subscriber report null.
                        return locationHelper.lastAddress != null ? Observable.just(locationHelper.lastAddress)
                                : Observable.error(new Throwable());
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LocationSubscriber(this, this));
        }
    }

    @Override
    public final void onProviderDisabled(String s) {
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
