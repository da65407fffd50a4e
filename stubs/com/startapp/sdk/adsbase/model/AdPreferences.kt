// Stand-in for the ad service's request settings (not rebuilt): it holds none.
package com.startapp.sdk.adsbase.model

class AdPreferences
