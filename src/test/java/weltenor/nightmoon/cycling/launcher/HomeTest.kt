package weltenor.nightmoon.cycling.launcher

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import app.themes.ui.HomeController
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import themedata.ThemeDataServer
import java.net.URL
import java.time.Duration

/** Starts MyHomeScreen as a phone's launcher does, with the theme data stand-in running. */
abstract class HomeTest {
    val app = RuntimeEnvironment.getApplication()
    var server: HttpServer? = null

    @Before
    fun startServer() {
        // The port comes from the app's data address, so the server listens where the client
        // calls.
        server = ThemeDataServer.start(URL(app.getString(R.string.theme_data_address)).port)
    }

    @After
    fun stopServer() {
        server?.stop(0)
        server = null
    }

    fun launcher(): ActivityController<MyHomeScreen> {
        // Starts from the same intent a launcher sends; the !! fails when the app has no launcher
        // activity.
        val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MyHomeScreen::class.java, intent)
    }

    fun launch(): HomeController {
        // The theme's data lives as long as the process, which the tests share.
        HomeController.targetPackage = null
        HomeController.entries = listOf()
        // setup runs create, start, resume and visible in order.
        return launcher().setup().get().homeHelper.value
    }

    /** Launches and waits for the theme's data. */
    fun loaded(): HomeController = launch().also { idleUntil { HomeController.targetPackage != null } }

    fun prefs(): SharedPreferences = app.getSharedPreferences("adfsdfdslafd", 0)

    /**
     * Position 0 is the detail card; the !! fails if it is not laid out yet.
     */
    fun <T : View> HomeController.card(id: Int): T = recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)

    /**
     * This takes the next started activity off the queue and gives null when none started.
     */
    fun startedUri() = shadowOf(app).nextStartedActivity?.data?.toString()

    /** Runs the main looper, its clock and the image and data threads until [done] holds. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Each round moves the clock 50 ms so delayed posts run, and the sleep gives worker
            // threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
