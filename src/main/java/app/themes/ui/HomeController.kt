/*
 * Builds the home screen around theme data fetched over the network. HomeController looks up its
 * views lazily on the activity, and DataClient fetches JSON on a worker thread, then writes
 * targetPackage, intentAction and entries into the shared companion on the main thread.
 * GridAdapter reads entries when refresh is called, and draws a detail card followed by the sorted
 * entry tiles. The companion's client must be set before checkAd or reload sends a request, and
 * the controller's constructor sets it. Store pages open through String.launch, which tries the
 * market scheme first and the web address when no activity handles it.
 */
package app.themes.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.squareup.picasso.Picasso
import com.startapp.sdk.ads.banner.Banner
import coverflow.CoverFlowView
import lib.common.utils.isOnline
import lib.recycler.widget.HomeRecyclerView
import org.json.JSONObject
import unnamed.ClickHandler
import weltenor.nightmoon.cycling.launcher.R
import java.net.URL

/**
 * The home page's views and state. Its companion holds the theme's data, which the data service
 * sends: the launcher that applies the theme, its intent action and the grid's entries.
 */
class HomeController(val activity: Activity) {
    /**
     * Each view is looked up once, on first read, so reads must come after the activity's layout
     * is set.
     */
    val recycler: HomeRecyclerView by lazy { activity.findViewById(R.id.recycler) }
    val coverFlow: CoverFlowView by lazy { activity.findViewById(R.id.coverFlow) }
    val listLayout: View by lazy { activity.findViewById(R.id.listLayout) }
    /**
     * Kept as a Lazy rather than delegated, so callers reach it through value; pagerLayout below
     * resolves to the same view.
     */
    val pager = lazy { activity.findViewById<ViewPager2>(R.id.pager) }
    val pagerLayout: View by lazy { pager.value }
    val parallaxHeader: View by lazy { activity.findViewById(R.id.parallaxHeader) }
    /**
     * touchView resolves to the same view as parallaxHeader.
     */
    val touchView = lazy { parallaxHeader }
    val blurImage = lazy { activity.findViewById<ImageView>(R.id.blurImage) }
    val banner = lazy { activity.findViewById<Banner>(R.id.banner) }
    val bannerContainer: View by lazy { activity.findViewById(R.id.bannerContainer) }
    val menuButton = lazy { activity.findViewById<View>(R.id.menuButton) }
    val gridAdapter = lazy { GridAdapter(this) }
    var scrollY = 0
    var promptDue = false

    /** Names this theme's data at the data service. */
    @JvmField
    val query: String = activity.packageName

    init {
        // Each new controller replaces the shared client, built from the address in resources;
        // checkAd and reload both go through it, so neither may run before a controller exists, or
        // the lateinit read throws.
        client = DataClient(activity.getString(R.string.theme_data_address))
    }

    /** Asks the service again; offline, the connection error offers to retry. */
    fun reload() {
        // isOnline only checks for an active connected network; the request can still fail later,
        // in which case request answers false to the callback.
        if (activity.isOnline()) {
            client.request(query, ResultCallback(this))
        } else {
            // Yes goes to ClickHandler with code 0 and this controller; No has no listener, so it
            // only closes the dialog.
            AlertDialog.Builder(activity)
                .setTitle(R.string.Home_Dialog_Error_Title)
                .setMessage(R.string.Home_Dialog_Error_Message)
                .setPositiveButton(R.string.Home_Dialog_Error_Button_Yes, ClickHandler(0, this))
                .setNegativeButton(R.string.Home_Dialog_Error_Button_No, null)
                .create().show()
        }
    }

    /**
     * timestamp is null when the service's item has none; image is already absolute, resolved
     * against the service's base address.
     */
    data class Entry(val title: String, val image: String, val packageName: String, val timestamp: Long?)

    /** Position 0 is the theme's detail card, then the entries, newest first. */
    class GridAdapter(val controller: HomeController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A sorted copy taken at the last refresh; later changes to entries show only after
         * refresh runs again.
         */
        private var items = listOf<Entry>()

        fun refresh() {
            items = entries.sortedWith(DateComparator())
            // Redraws every row, the detail card included.
            notifyDataSetChanged()
        }

        /**
         * One more than the entries, for the detail card: with no entries the grid still holds
         * that card, so the count is 1.
         */
        override fun getItemCount() = items.size + 1

        /**
         * Type 0 is the detail card, type 1 an entry tile.
         */
        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Only the detail card is given the controller.
            return if (type == 0) ThemeDetailViewHolder(inflater.inflate(R.layout.theme_detail, parent, false), controller)
            else ThemeItemViewHolder(inflater.inflate(R.layout.theme_item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The detail card is not bound here; only entry tiles are filled.
            if (holder !is ThemeItemViewHolder) return
            // Position 1 maps to items[0], since position 0 is the card.
            val entry = items[position - 1]
            holder.titleView.text = entry.title
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(holder.spacingPx, holder.spacingPx, holder.spacingPx, holder.spacingPx)
            Picasso.with(holder.imageView.context).load(entry.image).into(holder.imageView, null)
            // The listener captures this entry, so a recycled holder gets a fresh one on each
            // bind.
            holder.itemView.setOnClickListener { openStorePage(controller.activity, entry.packageName) }
        }
    }

    /** The theme's data service at [address]. */
    class DataClient(val address: String) {
        /**
         * Fetches the data named by [query] off the main thread, stores it and answers on the main
         * thread. A failed fetch leaves what was there and answers false.
         */
        fun request(query: String, callback: (Boolean) -> Unit) {
            // Bound to the main looper, so results land on the main thread whichever thread called
            // request.
            val main = Handler(Looper.getMainLooper())
            // Each call starts its own thread; if two requests overlap, both write the companion
            // and the later one to finish wins.
            Thread {
                try {
                    val base = URL(address)
                    // query is resolved relative to the address: with a base ending in a slash, a
                    // package name becomes a path under it; without the slash it replaces the last
                    // segment.
                    val json = JSONObject(URL(base, query).readText())
                    // A missing target, action or entries throws into the catch below, as bad JSON
                    // or a network error does, so the stored data stays as it was.
                    val target = json.getString("target")
                    val action = json.getString("action")
                    val list = json.getJSONArray("entries").let { array ->
                        List(array.length()) {
                            val item = array.getJSONObject(it)
                            // A relative image path is stored as an absolute address; timestamp is
                            // read only when the item has one.
                            Entry(item.getString("title"), URL(base, item.getString("image")).toString(),
                                item.getString("package"), if (item.has("timestamp")) item.getLong("timestamp") else null)
                        }
                    }
                    // All three fields are set in one main-thread task before the callback runs,
                    // so the callback sees them together.
                    main.post {
                        targetPackage = target
                        intentAction = action
                        entries = list
                        callback(true)
                    }
                } catch (e: Exception) {
                    // Any exception, a malformed address included, answers false.
                    main.post { callback(false) }
                }
            }.start()
        }
    }

    companion object {
        /**
         * Companion fields live as long as the process, so a new activity sees the last fetched
         * data until another request replaces it.
         */
        var targetPackage: String? = null
        var intentAction: String? = null
        var entries = listOf<Entry>()
        lateinit var client: DataClient

        /** Sends the launch-time request for this theme's data. */
        fun checkAd(activity: Activity, callback: (Boolean) -> Unit) = client.request(activity.packageName, callback)

        /** Asks to rate the theme; each showing is counted in RCOUNT. */
        fun showRateDialog(activity: Activity) {
            // RCOUNT here and RMILLIS in open share this preferences file; apply writes in the
            // background, and the dialog does not wait for it.
            val pref = activity.getSharedPreferences("adfsdfdslafd", Context.MODE_PRIVATE)
            // A missing count reads as 0, so the first showing stores 1.
            pref.edit().putInt("RCOUNT", pref.getInt("RCOUNT", 0) + 1).apply()
            // Rate goes to ClickHandler with code 1 and the activity; the negative button only
            // closes the dialog.
            AlertDialog.Builder(activity)
                .setTitle(R.string.Home_Dialog_Rate_Title)
                .setMessage(R.string.Home_Dialog_Rate_Message)
                .setPositiveButton(R.string.Home_Dialog_Rate_Button_Yes, ClickHandler(1, activity))
                .setNegativeButton(R.string.Home_Dialog_Rate_Button_No, null)
                .create().show()
        }

        /** Opens this app's store page to rate it; RMILLIS keeps the prompt away until a newer apply. */
        fun open(client: DataClient, activity: Activity) {
            // RMILLIS is stamped before the store is opened, so it is stored whichever address
            // ends up handling it.
            activity.getSharedPreferences("adfsdfdslafd", Context.MODE_PRIVATE).edit()
                .putLong("RMILLIS", System.currentTimeMillis()).apply()
            openStorePage(activity, activity.packageName)
        }

        /**
         * Tries the market scheme first, then the store's web page; if neither has a handler,
         * nothing happens.
         */
        fun openStorePage(activity: Activity, packageName: String) =
            "market://details?id=$packageName".launch(activity) {
                "https://play.google.com/store/apps/details?id=$packageName".launch(activity) {}
            }
    }
}

/** Opens this address, or runs [fallback] when nothing can. */
fun String.launch(context: Context, fallback: () -> Unit) {
    // Only ActivityNotFoundException is caught; other failures from startActivity propagate.
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
    } catch (e: ActivityNotFoundException) {
        fallback()
    }
}
