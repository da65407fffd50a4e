// Stand-in for the ad service's splash settings (not rebuilt): the custom screen that the splash shows.
package com.startapp.sdk.ads.splash

class SplashConfig private constructor() {
    enum class Theme { USER_DEFINED }

    var customScreen = 0
        private set

    fun setCustomScreen(layout: Int) = apply { customScreen = layout }

    /**
     * Ignores the theme, unlike StartApp.
     */
    fun setTheme(theme: Theme) = this

    companion object {
        @JvmStatic
        fun getDefaultSplashConfig() = SplashConfig()
    }
}

interface SplashHideListener {
    fun splashHidden()
}
