// Stand-in for Google Mobile Ads (not served here): an ad service, so no ad ever loads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
