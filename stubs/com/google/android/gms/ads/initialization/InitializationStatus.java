// Stand-in for Google Mobile Ads' InitializationStatus: the (here empty) adapter states handed
// to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
