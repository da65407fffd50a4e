// Stand-in for the ad service's banner (not rebuilt): there is no ad network here, so every load
// reports that no ad arrived.
package com.startapp.sdk.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

interface BannerListener {
    fun onClick(view: View?)
    fun onReceiveAd(view: View?)
    fun onFailedToReceiveAd(view: View?)
    fun onImpression(view: View?)
}

class Banner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var listener: BannerListener? = null

    fun setBannerListener(listener: BannerListener) {
        this.listener = listener
    }

    /**
     * Always fails; StartApp's real banner requests an ad.
     */
    fun loadAd() {
        post { listener?.onFailedToReceiveAd(this) }
    }
}
