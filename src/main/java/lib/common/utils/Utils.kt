/*
 * Context helpers: a package counts as installed when the package manager returns its info, and
 * the device is online only when an active network exists and reports itself connected.
 */
package lib.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

fun Context.isAppInstalled(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun Context.isOnline(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
