/*
 * Receives the single geocoded address from OneShotLocationListener's Rx chain on the main thread.
 * onNext converts it with the helper's toAddressInfo and reports it, onError reports null, and
 * onComplete unregisters the listener from the LocationManager. On success onNext runs before
 * onComplete; onError does not touch the LocationManager.
 */
package net.dravator.miniprogram;

import android.content.Context;
import android.location.Address;
import android.location.LocationManager;

import net.dravator.miniprogram.beans.MPAddressInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// 接收逆地理编码得到的地址并回调定位结果
public final class LocationSubscriber implements Observer<Address> {
    /**
     * OneShotLocationListener passes itself as both owner and listener.
     */
    public final OneShotLocationListener owner;
    public final OneShotLocationListener listener;

    public LocationSubscriber(OneShotLocationListener owner, OneShotLocationListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Address address) {
        // toAddressInfo also reads lastAddress, which the geocoding step set to this same address
        // just before emitting it.
        MPAddressInfo addressInfo = owner.locationHelper.toAddressInfo(address);
        owner.callback.onLocation(addressInfo);
    }

    @Override
    public final void onError(Throwable e) {
        // Every geocoding failure reaches the caller as a null location; the Throwable is not
        // passed on.
        owner.callback.onLocation(null);
    }

    @Override
    public final void onComplete() {
        // 移除位置更新请求
        LocationManager locationManager = (LocationManager) owner.context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
