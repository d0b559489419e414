// Stand-in for Google Mobile Ads' MediaContent: what a native ad's media holds.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();
}
