// Stand-in for the ad service (not rebuilt): the splash shows the custom screen over the activity
// for two seconds, then goes and tells the hide listener. No ad is fetched.
package com.startapp.sdk.adsbase

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.startapp.sdk.ads.splash.SplashConfig
import com.startapp.sdk.ads.splash.SplashHideListener
import com.startapp.sdk.adsbase.model.AdPreferences

object StartAppAd {
    /**
     * Ignores preferences, which StartApp uses for its ad request.
     */
    @JvmStatic
    fun showSplash(activity: Activity, state: Bundle?, config: SplashConfig, preferences: AdPreferences, listener: SplashHideListener) {
        val splash = activity.layoutInflater.inflate(config.customScreen, null)
        activity.addContentView(splash, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        splash.postDelayed({
            (splash.parent as ViewGroup).removeView(splash)
            listener.splashHidden()
        }, 2000)
    }
}
