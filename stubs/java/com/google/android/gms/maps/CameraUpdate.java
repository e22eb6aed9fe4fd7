// Stand-in for Google Play services Maps (com.google.android.gms.maps): a camera move to a new target; a zoom has none,
// as no tiles are drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
