package weltenor.nightmoon.cycling.launcher

import android.app.Activity
import android.os.Bundle
import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.themes.ui.AdCheckCallback
import app.themes.ui.BannerAdListener
import app.themes.ui.BlurTransformation
import app.themes.ui.HeaderSpanSizeLookup
import app.themes.ui.HomeController
import app.themes.ui.MenuClickListener
import app.themes.ui.NoOpSplashHideListener
import app.themes.ui.ParallaxScrollListener
import app.themes.ui.ScreenAdapter
import com.squareup.picasso.Picasso
import com.startapp.sdk.ads.splash.SplashConfig
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.model.AdPreferences
import unnamed.PagerItemCallback

class MyHomeScreen : Activity() {

    val homeHelper = lazy { HomeController(this) }

    override fun onBackPressed() {
        homeHelper.value.apply {
            // While the pager is visible, Back swaps back to the list layout instead of
            // leaving the activity.
            if(pagerLayout.visibility == View.VISIBLE) {
                listLayout.visibility = View.VISIBLE
                pagerLayout.visibility = View.INVISIBLE

            } else super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeHelper.value.apply {
            val splashConfig = SplashConfig.getDefaultSplashConfig().setCustomScreen(R.layout.layout_splash)
                .setTheme(SplashConfig.Theme.USER_DEFINED)
            // The layout must be set before listLayout or the other views are used below.
            activity.setContentView(R.layout.scaffold)
            // The list layout starts transparent and fades in over 400 ms after a 2000 ms delay,
            // which is hidden by the splash shown in between.
            listLayout.alpha = 0f
            StartAppAd.showSplash(activity, savedInstanceState, splashConfig, AdPreferences(), NoOpSplashHideListener)
            listLayout.animate().alpha(1f)
                .setDuration(400).apply {
                    startDelay = 2000
                }.start()

            // The parallax range is 360 dp in pixels, for example 1080 px at density 3.
            val scrollRange = activity.resources.displayMetrics.density * 360f
            activity.apply {
                // Three spans per row. HeaderSpanSizeLookup decides which items take the full
                // width.
                val gridLayoutManager = GridLayoutManager(this, 3)
                gridLayoutManager.spanSizeLookup = HeaderSpanSizeLookup()

                recycler.adapter = gridAdapter.value
                recycler.layoutManager = gridLayoutManager
                recycler.touchView = touchView.value
                recycler.addOnScrollListener(ParallaxScrollListener(homeHelper.value, scrollRange))
                blurImage.value.apply {
                    val request = Picasso.with(context)
                        .load("file:///android_asset/thumb.webp")
                    request.transform(BlurTransformation(context))
                    request.into(this, null)

                }
                pager.value.apply {
                    adapter = ScreenAdapter(true, PagerItemCallback(0, homeHelper.value))
                }
                coverFlow.apply {
                    adapter = ScreenAdapter(false, PagerItemCallback(1, homeHelper.value))

                }
                banner.value.apply {
                    // Setting the banner's listener
                    setBannerListener(BannerAdListener(homeHelper.value))
                    // Load an ad
                    loadAd()
                }
                menuButton.value.setOnClickListener(MenuClickListener(homeHelper.value))
                with (coverFlow) {
                    initLayout()
                    // The layout manager is replaced after the adapter was set above, so
                    // coverFlow's layout comes from layoutBuilder.
                    layoutManager = layoutBuilder.apply { fade = true }.build()
                    setIntervalRatio(0.5f)
                }

                // The prompt is due when a newer action is stored, at most 3 prompts were counted
                // and more than an hour passed since the last one was shown
                val sharedPreferences: SharedPreferences = activity.getSharedPreferences("adfsdfdslafd", Context.MODE_PRIVATE)
                val actionMillis = sharedPreferences.getLong("AMILLIS", 0L)
                var isDue = false
                // An action time of zero means none was stored. The count check uses <=, so a
                // count of exactly 3 still qualifies.
                if (actionMillis != 0L && actionMillis > sharedPreferences.getLong("RMILLIS", 0L) && sharedPreferences.getInt("RCOUNT", 0) <= 3) {
                    val shownMillis = sharedPreferences.getLong("SMILLIS", 0L)
                    // A prompt shown less than an hour ago keeps isDue false whatever the stored
                    // action time.
                    if (System.currentTimeMillis() - shownMillis > DateUtils.HOUR_IN_MILLIS) {
                        isDue = true
                    }
                }
                // This is set on every create, so it reflects the stored values at launch and
                // never clears a prompt that is already showing.
                promptDue = isDue

                HomeController.checkAd(activity, AdCheckCallback(homeHelper.value))

            }


        }
    }
}
