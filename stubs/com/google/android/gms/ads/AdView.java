// Stand-in for the ad service's banner view (not served by any registry): an empty view that never
// loads an ad. A load reports "no fill" to the listener on a later turn of the main loop, never
// inside loadAd, and the listener is read then, so one set after loadAd still hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Drops the listener, so a load still pending reports to no one. */
	public void destroy() {
		listener = null;
	}

	/**
	 * The library throws here unless size and unit ID were set; this stub never checks.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
