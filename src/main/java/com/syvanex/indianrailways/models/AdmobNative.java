/*
 * Pairs an ad-requested flag with a native ad view, and the view is transient, so serialization
 * skips it.
 */
package com.syvanex.indianrailways.models;

import com.google.android.gms.ads.NativeExpressAdView;

import java.io.Serializable;

public class AdmobNative implements Serializable {
	public boolean isAdRequested;

	public transient NativeExpressAdView nativeExpressAdView;
}
