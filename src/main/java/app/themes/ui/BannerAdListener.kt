/*
 * Ties the banner container's visibility to the ad SDK's banner callbacks: visible when an ad
 * arrives, gone from the layout when loading fails, with clicks and impressions ignored.
 */
package app.themes.ui

import android.view.View
import com.startapp.sdk.ads.banner.BannerListener

class BannerAdListener(val themeView: HomeController) : BannerListener {
    override fun onClick(view: View?) {
        // no operation
    }

    override fun onReceiveAd(view: View?) {
        themeView.bannerContainer.visibility = View.VISIBLE
    }

    override fun onFailedToReceiveAd(view: View?) {
        themeView.bannerContainer.visibility = View.GONE
    }

    override fun onImpression(view: View?) {
        // no operation
    }
}
