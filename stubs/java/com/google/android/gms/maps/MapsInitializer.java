// Stand-in for Google Play services Maps (com.google.android.gms.maps): initialisation, answering as a device that has them.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, the ConnectionResult.SUCCESS code. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
