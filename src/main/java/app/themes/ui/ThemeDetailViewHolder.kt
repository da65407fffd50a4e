/*
 * View holder for the header item, whose rate label, share label and main button each get an
 * ActionClickListener with an action code. Its init sizes a spacer from the screen height and puts
 * a mirrored share icon above the share label. Code 0 shows HomeController's rate dialog, 1 opens
 * a share chooser with this app's store link, and 2 tries to start HomeController.intentAction in
 * HomeController.targetPackage, falling back to store or error dialogs.
 */
package app.themes.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView
import lib.common.utils.isAppInstalled
import lib.common.utils.isOnline
import weltenor.nightmoon.cycling.launcher.R

class ThemeDetailViewHolder(itemView: View, val themeView: HomeController) :
    BaseViewHolder(itemView) {
    val rateView: TextView = itemView.findViewById(R.id.rate)
    val downloadsView: TextView = itemView.findViewById(R.id.downloads)
    val shareView: TextView = itemView.findViewById(R.id.share)

    init {
        val displayMetrics = themeView.activity.resources.displayMetrics
        // Screen height less 60 dp, times the factor: heightPixels 1920 at density 3 gives (1920 −
        // 180) × 0.588235 ≈ 1023.5, truncated to 1023 pixels.
        val height = (displayMetrics.heightPixels - displayMetrics.density * 60) * 0.588235f
        itemView.findViewById<View>(R.id.space_padding).layoutParams.height = height.toInt()
        rateView.setOnClickListener(ActionClickListener(0, this))
        val shareDrawable = themeView.activity.resources.getDrawable(R.drawable.share)

        // The same drawable is both the pivot source and the only layer, so the icon is drawn
        // flipped horizontally about its own centre.
        shareView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            MirroredLayerDrawable(
                shareDrawable,
                arrayOf(shareDrawable),
                arrayOf(shareDrawable)
            ),
            null, null
        )
        shareView.setOnClickListener(ActionClickListener(1, this))
        itemView.findViewById<Button>(R.id.btn).setOnClickListener(ActionClickListener(2, this))
    }

    /**
     * Dispatches on action; target is cast to ThemeDetailViewHolder inside each branch, so another
     * type throws ClassCastException, and codes other than 0, 1 and 2 do nothing.
     */
    class ActionClickListener(val action: Int, val target: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    HomeController.showRateDialog((target as ThemeDetailViewHolder).themeView.activity)
                }
                1 -> {
                    // This bare cast smart-casts target for the rest of the branch; any exception
                    // from starting the chooser is swallowed.
                    target as ThemeDetailViewHolder
                    try {
                        target.themeView.activity.startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    // The share text is formatted with the store link for this
                                    // app's own package name.
                                    putExtra(
                                        Intent.EXTRA_TEXT,
                                        target.themeView.activity.getString(
                                            R.string.Home_Template_Share_Text,
                                            "https://play.google.com/store/apps/details?id=" + target.themeView.activity.packageName
                                        )
                                    )
                                },
                                "Share..."
                            )
                        )
                    } catch (ex: Exception) {
                        // ignore
                    }
                }

                2 -> {
                    val controller =
                        (target as ThemeDetailViewHolder).themeView
                    val activity = controller.activity
                    val pref =
                        activity.getSharedPreferences("adfsdfdslafd", Context.MODE_PRIVATE)
                    val targetPackage =
                        HomeController.targetPackage
                    // canLaunch decides whether the start attempt below runs; every path that
                    // shows a dialog leaves it false.
                    var canLaunch = false
                    if (!targetPackage.isNullOrBlank()) {
                        // On API 30 and above the installed check is skipped, so a missing package
                        // shows up as the exception from startActivity below, which opens the same
                        // store dialog.
                        if (activity.isAppInstalled(targetPackage) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            canLaunch = true
                        } else {
                            // Offers to open the store page with the market scheme, passing a
                            // lambda that does the same with the web store URL.
                            AlertDialog.Builder(activity)
                                .setTitle(R.string.Home_Dialog_Error2_Title)
                                .setMessage(R.string.Home_Dialog_Error2_Message)
                                .setPositiveButton(R.string.Home_Dialog_Error2_Button_Yes) { _, _ ->
                                    "market://details?id=$targetPackage".launch(activity,
                                        {
                                        "https://play.google.com/store/apps/details?id=$targetPackage"
                                            .launch(activity, {})
                                    })
                                }
                                .setNegativeButton(R.string.Home_Dialog_Error2_Button_No, null)
                                .create().show()
                        }
                    } else if (activity.isOnline()) {
                        // No target package while online gets a plain error; offline, the dialog's
                        // positive button calls controller.reload().
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.Home_Dialog_Error_Title)
                            .setMessage(R.string.Home_Dialog_Error_Message2)
                            .setPositiveButton(android.R.string.ok, null)
                            .create().show()
                    } else {
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.Home_Dialog_Error_Title)
                            .setMessage(R.string.Home_Dialog_Error_Message)
                            .setPositiveButton(R.string.Home_Dialog_Error_Button_Yes) { _, _ ->
                                controller.reload()
                            }
                            .setNegativeButton(R.string.Home_Dialog_Error_Button_No, null)
                            .create().show()
                    }
                    if (canLaunch) {
                        try {
                            // The intent is limited to targetPackage, which the non-blank check
                            // makes non-null, and carries this app's package name as the "package"
                            // extra.
                            activity.startActivity(
                                Intent(HomeController.intentAction)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .setPackage(targetPackage!!)
                                    .putExtra("package", activity.packageName)
                            )
                            // Runs only after a successful start: saves the current time, sets an
                            // int entry to 0 in the same preferences file, and finishAffinity then
                            // closes this activity and those below it in the task with the same
                            // affinity.
                            pref.edit().putLong("AMILLIS", System.currentTimeMillis())
                                .putInt("RCOUNT", 0)
                                .apply()
                            activity.finishAffinity()
                        } catch (error: Exception) {
                            // Any start failure, such as no matching activity, shows the store
                            // dialog.
                            AlertDialog.Builder(activity)
                                .setTitle(R.string.Home_Dialog_Error2_Title)
                                .setMessage(R.string.Home_Dialog_Error2_Message)
                                .setPositiveButton(R.string.Home_Dialog_Error2_Button_Yes) { _, _ ->
                                    "market://details?id=$targetPackage".launch(activity,
                                        {
                                        "https://play.google.com/store/apps/details?id=$targetPackage"
                                            .launch(activity, {})
                                    })
                                }
                                .setNegativeButton(R.string.Home_Dialog_Error2_Button_No, null)
                                .create().show()
                        }
                    }
                }
            }
        }
    }
}
