// Stand-in for the ad service's SDK, which no reachable registry serves: it keeps the calls that
// the app makes and never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
