/*
 * Looks up an entry in the application manifest's meta-data by key, reaching the package manager
 * through the current top activity.
 */
package com.draroria.earnmore.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.ActivityUtils

object ConfigUtils {
    // Reads a value from the application's manifest meta-data.
    fun getValue(key: String?): Any? {
        var value: Any? = null
        if (key == null) {
            return null
        }
        try {
            val topActivity = ActivityUtils.getTopActivity()
            val packageInfo: PackageInfo = topActivity.packageManager.getPackageInfo(
                topActivity.packageName,
                PackageManager.GET_META_DATA
            )
            // The value keeps whatever type the meta-data holds, and a key that is not present
            // yields null.
            val bundle = packageInfo.applicationInfo.metaData
            value = bundle[key]
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }
}
