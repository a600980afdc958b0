/*
 * Backs the permission screen with two kinds of member: checks, and openers for settings pages.
 * Checks return either a Boolean or a maker-style int (0 granted, 1 denied). Maker-specific
 * answers come from a reflective AppOpsManager call or a content-provider query, and both turn any
 * failure into a fallback value instead of throwing. Every opener goes through start, which uses
 * startActivityForResult only for a non-negative request code and swallows launch errors. Maker
 * pages that no installed activity can handle fall back to the app details page.
 */
package com.dmjfjf.cnckdkd

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/** Permission checks and settings pages for the permission screen's rows. */
object PermissionUtils {

    private const val VIVO_PROVIDER = "content://com.vivo.permissionmanager.provider.permission/"

    /** True when the current live wallpaper belongs to this app. */
    @JvmStatic
    fun isWallpaperEnabled(context: Context): Boolean {
        // A static wallpaper has no WallpaperInfo, so it reads as false.
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName
    }

    @JvmStatic
    fun checkFloatPermission(context: Context): Boolean {
        // Settings.canDrawOverlays exists only from API 23; older versions count as allowed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.canDrawOverlays(context) else true
    }

    /** vivo overlay state: 0 granted, 1 denied (from the vivo permission provider, else the system check). */
    @JvmStatic
    fun getFloatPermissionStatus(context: Context): Int {
        val state = queryVivoState(context, "float_window_apps")
        // -1 means the provider gave no answer (no provider, no row, or an error). Only then is
        // the system overlay check used, mapped to 0 or 1.
        if (state != -1) return state
        return if (checkFloatPermission(context)) 0 else 1
    }

    /** Xiaomi "show on lock screen" (op 10020). */
    @JvmStatic
    fun canShowLockView(context: Context): Boolean = checkMiuiOp(context, 10020)

    /** vivo lock-screen state: 0 granted, 1 denied. */
    @JvmStatic
    fun getVivoLockStatus(context: Context): Int = vivoStatus(context, "control_locked_screen_action")

    /** Xiaomi "start in background" (op 10021). */
    @JvmStatic
    fun canBackgroundStart(context: Context): Boolean = checkMiuiOp(context, 10021)

    /** vivo background-start state: 0 granted, 1 denied. */
    @JvmStatic
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int = vivoStatus(context, "start_bg_activity")

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // The battery-optimization exemption API starts at API 23; earlier versions count as
        // exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** Opens the live-wallpaper chooser; the caller re-checks on [requestCode]. */
    @JvmStatic
    fun openWallpaperSettings(activity: Activity, requestCode: Int) {
        // A non-negative requestCode makes start use startActivityForResult so the caller gets its
        // result.
        start(activity, Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode)
    }

    @JvmStatic
    fun openOverlaySettings(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The "package:" URI opens this app's own entry; -1 makes start use plain
            // startActivity.
            start(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)), -1)
        } else {
            openAppDetails(activity)
        }
    }

    /** The maker's per-app permission page (Xiaomi, vivo), else the app details page. */
    @JvmStatic
    fun openAppPermissionSettings(activity: Activity) {
        // The manufacturer string is matched exactly and case-sensitively; any other maker yields
        // null and so goes to the app details page.
        val intent = when (Build.MANUFACTURER) {
            "Xiaomi" -> Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", activity.packageName)
            "vivo" -> Intent()
                .setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
                .putExtra("packagename", activity.packageName)
            else -> null
        }
        // resolveActivity returns null when no installed activity matches, for instance when the
        // maker's security app is absent.
        if (intent == null || intent.resolveActivity(activity.packageManager) == null) {
            openAppDetails(activity)
        } else {
            start(activity, intent, -1)
        }
    }

    private fun openAppDetails(activity: Activity) {
        start(activity, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)), -1)
    }

    private fun start(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            // Launch failures are printed and ignored, so the caller gets no sign that nothing
            // opened.
            if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkMiuiOp(context: Context, op: Int): Boolean {
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // The int-op overload is reached by reflection. Any failure (method missing, op
            // rejected, bad cast) is caught and returns false, so an unsupported device reads as
            // not allowed.
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            // Only MODE_ALLOWED counts; ignored, errored and default modes all give false.
            method.invoke(ops, op, context.applicationInfo.uid, context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            false
        }
    }

    /** [queryVivoState], unknown counted as denied (1). */
    private fun vivoStatus(context: Context, table: String): Int =
        queryVivoState(context, table).let { if (it == -1) 1 else it }

    /** vivo's permission provider: "currentstate" of this package in [table]; -1 when unknown. */
    private fun queryVivoState(context: Context, table: String): Int {
        return try {
            // The row is looked up by this package name. A null cursor, an empty result or a
            // thrown error (such as a missing "currentstate" column) all give -1, and use closes
            // the cursor.
            context.contentResolver.query(
                Uri.parse(VIVO_PROVIDER + table), null, "pkgname = ?", arrayOf(context.packageName), null
            )?.use { c ->
                if (c.moveToFirst()) c.getInt(c.getColumnIndexOrThrow("currentstate")) else -1
            } ?: -1
        } catch (e: Exception) {
            -1
        }
    }
}
