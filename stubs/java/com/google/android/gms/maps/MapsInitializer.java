// Stand-in for Google Play services Maps (com.google.android.gms.maps): initialisation, answering as a device that has them.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Answers ConnectionResult.SUCCESS. */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
