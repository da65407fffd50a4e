/*
 * Singleton splash-hide listener that ignores the splash-hidden callback.
 */
package app.themes.ui

import com.startapp.sdk.ads.splash.SplashHideListener

object NoOpSplashHideListener:SplashHideListener {
    override fun splashHidden() {
        // no operation
    }
}
