// Stand-in for Google's ads SDK, which no registry here serves: no ad network is behind it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
