/*
 * Starts a one-shot location fix and turns it into an MPAddressInfo. requestLocation checks in
 * order that a LocationManager exists, that location is enabled, that both fine and coarse
 * permissions are granted, and that the network or GPS provider is on; a failing check ends with
 * one callback method. On success it clears lastAddress and registers a OneShotLocationListener,
 * which reverse-geocodes through reverseGeocode, stores the hit in lastAddress and hands it to
 * toAddressInfo. The static dialog helpers prompt the user and open system settings.
 */
package net.dravator.miniprogram;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.HashMap;
import java.util.List;

import net.dravator.miniprogram.beans.MPAddressInfo;

public final class LocationHelper {

    /**
     * lastAddress lives on this object, so every request made through it shares that field.
     */
    public static final LocationHelper INSTANCE = new LocationHelper();

    /**
     * Last successful reverse-geocode result; it is reset to null once requestLocation's checks
     * pass, written by OneShotLocationListener, and read by toAddressInfo to build the combined
     * address string.
     */
    public Address lastAddress;

    /**
     * Each failed check reports through exactly one callback method and returns; on success the
     * result arrives later through callback.onLocation. Only showMsg equal to "1" can trigger the
     * service-closed prompt.
     */
    public final void requestLocation(Context context, String showMsg, LocationCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service available, the request ends with a null location instead of
        // failing.
        if (locationManager == null) {
            callback.onLocation(null);
            return;
        } else if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            // The prefs are initialised lazily here because the disabled-date lookup below needs
            // them.
            if (PreferenceHelper.prefs == null) {
                PreferenceHelper.initPrefs(context);
            }
            // A default of 0 is never today, so a missing date does not suppress the prompt.
            long disabledDate = PreferenceHelper.prefs.getLong("KEY_DISABLE_LOCATION_DATE", 0L);
            // Example: showMsg "1" with no date stored today calls onServiceClose; showMsg "0", or
            // a date from today, falls through to onLocation(null).
            if (TextUtils.equals("1", showMsg) && !DateUtils.isToday(disabledDate)) {
                callback.onServiceClose(context, callback);
                return;
            }
            callback.onLocation(null);
            return;
        } else if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Lacking either the fine or the coarse permission reports onNoPermission.
            callback.onNoPermission();
            return;
        }
        // 清除上一次解析到的地址
        lastAddress = null;
        // 先获取网络定位
        List<String> providerList = locationManager.getProviders(true);
        // The network provider is preferred over GPS. If neither is enabled, null is reported.
        final String locationProvider;
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            callback.onLocation(null);
            return;
        }
        // 定位结果回调，重写的LocationListener
        OneShotLocationListener locationListener = new OneShotLocationListener(this, callback, context);
        // At most one fix is delivered to the listener, on the main looper; the listener then
        // starts geocoding off that thread.
        locationManager.requestSingleUpdate(locationProvider, locationListener, Looper.getMainLooper());
    }


    /**
     * Shows the prompt only when context is an AppCompatActivity, because it needs that activity's
     * support FragmentManager; with any other context nothing is shown and callback is not called.
     */
    public static void showOpenLocationDialog(Context context, LocationCallback callback) {
        // 提示开启定位
        if (context instanceof AppCompatActivity) {
            Bundle dialogArg = new Bundle();
            dialogArg.putString("title", "温馨提示");
            dialogArg.putString("message", "检测到您未打开地理位置权限，为了给您提供更精准的服务，请前往开启。");
            View.OnClickListener positiveListener = v -> {
                openLocationSettings(context, callback, v);
            };
            dialogArg.putString("positiveText", "设置");
            // The click handlers go into static fields of LocationPromptDialog rather than into
            // the Bundle, so they are shared by every instance of that dialog.
            LocationPromptDialog.positiveListener = positiveListener;
            LocationPromptDialog.negativeListener = v -> {
                // Choosing cancel still ends the request, with onLocation(null).
                callback.onLocation(null);
            };
            dialogArg.putString("negativeText", "取消");
            LocationPromptDialog dialog = new LocationPromptDialog();
            dialog.setArguments(dialogArg);
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "OpenLocationDialog");
        }
    }

    /**
     * Shows a prompt that cannot be cancelled and that leads to this app's page in system
     * settings; the cancel button does nothing and reports no callback.
     */
    public static void showLocationSettingsDialog(Context context) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("检测到您未打开地理位置权限，请前往开启")
                .setPositiveButton("设置", (dialog, which) -> {
                    openAppSettings(context, dialog, which);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .create()
                .show();
    }


    /**
     * Asks Geocoder for up to 3 matches but looks only at the first. It returns null for an empty
     * or null list, for any exception (for example when no geocoding backend or network is
     * available), or when the first match has an empty admin area, sub-admin area, locality and
     * sub-locality.
     */
    public static Address reverseGeocode(Context context, double lat, double lon) {
        Geocoder geocoder = new Geocoder(context);
        Address result = null;

        // Exceptions are swallowed so that a failure is just a null result, which the caller's
        // retry loop counts as one failed attempt.
        try {
            List<Address> list = geocoder.getFromLocation(lat, lon, 3);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                // 省、市、区都为空的结果视为解析失败
                if (!(TextUtils.isEmpty(address.getAdminArea()) && TextUtils.isEmpty(address.getSubAdminArea()) && TextUtils.isEmpty(address.getLocality()) && TextUtils.isEmpty(address.getSubLocality()))) {
                    result = address;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Opens the system location settings and reports null straight away; the caller does not wait
     * for the user to return, so the location must be requested again after it is enabled.
     */
    public static void openLocationSettings(Context context, LocationCallback callback, View v) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        context.startActivity(intent);
        callback.onLocation(null);
    }

    /**
     * Opens this app's details page in system settings; if no activity handles that intent, the
     * exception is only logged.
     */
    public static void openAppSettings(Context context, DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates, country and the separate fields come from address, but the combined address
     * string is built from lastAddress. In its one use both are the same object. A null address
     * gives null.
     */
    public final MPAddressInfo toAddressInfo(Address address) {
        if (address == null) {
            return null;
        }
        // The separate fields come straight from address: province is the admin area, city the
        // locality, district the sub-locality and street number the sub-thoroughfare.
        MPAddressInfo addressInfo = new MPAddressInfo();
        addressInfo.setLatitude(address.getLatitude());
        addressInfo.setLongitude(address.getLongitude());
        addressInfo.setCountry(address.getCountryName());
        addressInfo.setProvince(address.getAdminArea());
        addressInfo.setCity(address.getLocality());
        addressInfo.setDistrict(address.getSubLocality());
        addressInfo.setStreet(address.getThoroughfare());
        addressInfo.setStreetNum(address.getSubThoroughfare());
        String province;
        if (lastAddress == null) {
            province = "";
        } else {
            province = lastAddress.getAdminArea();
        }
        // For the combined string, a null sub-locality makes city fall back to the sub-admin area
        // and district to the locality; otherwise city is the locality and district the
        // sub-locality. Example: locality L, sub-locality null and sub-admin S give city S and
        // district L.
        String city;
        if (lastAddress == null) {
            city = "";
        } else {
            city = lastAddress.getSubLocality() == null ? lastAddress.getSubAdminArea() : lastAddress.getLocality();
        }
        String district;
        if (lastAddress == null) {
            district = "";
        } else {
            district = lastAddress.getSubLocality() == null ? lastAddress.getLocality() : lastAddress.getSubLocality();
        }
        String street;
        if (lastAddress == null) {
            street = null;
        } else {
            street = lastAddress.getAddressLine(0);
            String streetNumber1 = lastAddress.getAddressLine(1);
            String streetNumber2 = lastAddress.getAddressLine(2);
            String countryName;
            if (lastAddress == null) {
                countryName = "";
            } else {
                countryName = lastAddress.getCountryName();
            }
            String adminArea;
            if (lastAddress == null) {
                adminArea = "";
            } else {
                adminArea = lastAddress.getAdminArea();
            }
            // 地址行以国家或省份开头时，依次截掉开头的省、城市、区镇
            if (adminArea != null) {
                if (TextUtils.isEmpty(street)) {
                    street = lastAddress.getFeatureName();
                } else if (TextUtils.isEmpty(street) || countryName != null && street.startsWith(countryName) || street.startsWith(adminArea)) {
                    if (TextUtils.isEmpty(streetNumber1)) {
                        String province2;
                        if (lastAddress == null) {
                            province2 = "";
                        } else {
                            province2 = lastAddress.getAdminArea();
                        }
                        streetNumber1 = province2 == null || !street.startsWith(province2) ? street : street.substring(province2.length());
                        if (!TextUtils.equals(street, streetNumber1)) {
                            String city2;
                            if (lastAddress == null) {
                                city2 = "";
                            } else {
                                city2 = lastAddress.getSubLocality() == null ? lastAddress.getSubAdminArea() : lastAddress.getLocality();
                            }
                            street = city2 == null || !streetNumber1.startsWith(city2) ? streetNumber1 : streetNumber1.substring(city2.length());
                            if (!TextUtils.equals(street, streetNumber1)) {
                                String district2;
                                if (lastAddress == null) {
                                    district2 = "";
                                } else {
                                    district2 = lastAddress.getSubLocality() == null ? lastAddress.getLocality() : lastAddress.getSubLocality();
                                }
                                String streetNumber3 = district2 == null || !street.startsWith(district2) ? street : street.substring(district2.length());
                                if (!TextUtils.equals(street, streetNumber3)) {
                                    street = streetNumber3;
                                }
                            } else {
                                street = streetNumber1;
                            }
                        }
                    } else if (countryName != null && streetNumber1.startsWith(countryName) || streetNumber1.startsWith(adminArea)) {
                        if (!TextUtils.isEmpty(streetNumber2)) {
                            street = streetNumber2;
                        } else {
                            String province3;
                            if (lastAddress == null) {
                                province3 = "";
                            } else {
                                province3 = lastAddress.getAdminArea();
                            }
                            streetNumber1 = province3 == null || !street.startsWith(province3) ? street : street.substring(province3.length());
                            if (!TextUtils.equals(street, streetNumber1)) {
                                String city2;
                                if (lastAddress == null) {
                                    city2 = "";
                                } else {
                                    city2 = lastAddress.getSubLocality() == null ? lastAddress.getSubAdminArea() : lastAddress.getLocality();
                                }
                                street = city2 == null || !streetNumber1.startsWith(city2) ? streetNumber1 : streetNumber1.substring(city2.length());
                                if (!TextUtils.equals(street, streetNumber1)) {
                                    String district2;
                                    if (lastAddress == null) {
                                        district2 = "";
                                    } else {
                                        district2 = lastAddress.getSubLocality() == null ? lastAddress.getLocality() : lastAddress.getSubLocality();
                                    }
                                    String streetNumber4 = district2 == null || !street.startsWith(district2) ? street : street.substring(district2.length());
                                    if (!TextUtils.equals(street, streetNumber4)) {
                                        street = streetNumber4;
                                    }
                                } else {
                                    street = streetNumber1;
                                }
                            }
                        }
                    } else {
                        street = streetNumber1;
                    }
                }
            }
        }
        // Null parts become empty, so province P, null city, district D and street "Road 5" give
        // "PDRoad 5"; with lastAddress null, every part is empty.
        addressInfo.setAddress(orEmpty(province) + orEmpty(city) + orEmpty(district) + orEmpty(street));
        // The POI name is the untrimmed feature name of address.
        addressInfo.setPoiName(address.getFeatureName());
        // Keys are the line indexes 0 through getMaxAddressLineIndex(); an address with no lines
        // reports -1 there, so the map stays empty.
        HashMap<Integer, String> addressLines = new HashMap<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressLines.put(i, address.getAddressLine(i));
        }
        addressInfo.setmAddressLines(addressLines);

        return addressInfo;
    }

    private static String orEmpty(String part) {
        return part == null ? "" : part;
    }

}
