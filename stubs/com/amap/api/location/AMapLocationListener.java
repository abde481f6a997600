// Stand-in for the AMap location SDK, which no registry serves: AMapLocationListener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
