/*
 * Runs a callback once permissions are granted: at once if they already are, otherwise through an
 * invisible fragment that receives the system result, or through bare activity calls when no
 * fragment can be attached. A request made only of storage permissions on Android 11+ goes to the
 * all-files-access settings screen and is judged by Environment.isExternalStorageManager. The
 * fragment holds a single pending callback and its permission set, and a newer request replaces
 * them. When the fallback path is taken, these helpers never run the callback.
 */
package com.mxjkd.eokfke

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dmjfjf.cnckdkd.ToastUtils
import com.gmsjw.ahdjej.MainApplication

/**
 * needsManageScreen tests against this set, so a request that mixes storage with, say, the camera
 * still uses the runtime dialog on Android 11+.
 */
private val STORAGE = setOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Storage on Android 11+ is granted through the all-files-access settings screen. */
private fun needsManageScreen(permissions: Array<String>): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.isNotEmpty() && permissions.all { it in STORAGE }

/**
 * Checks against the application context; an empty array counts as granted, so the callers run
 * onGranted at once.
 */
private fun allGranted(permissions: Array<String>): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(MainApplication.CONTEXT, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * For storage-only requests on Android 11+, only the all-files-access state counts and runtime
 * grants are ignored.
 */
private fun isGranted(permissions: Array<String>): Boolean =
    if (needsManageScreen(permissions)) Environment.isExternalStorageManager() else allGranted(permissions)

/**
 * The "package:" URI opens the settings page for this app only.
 */
private fun manageIntent(activity: Activity): Intent =
    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))

/**
 * Runs [onGranted] when [permissions] are granted: at once when they already are, otherwise
 * after the user grants them (system dialog with [requestCode], or for storage on Android 11+ the
 * all-files-access screen, request code [manageExternalStorageRequestCode]).
 */
fun Activity.checkPermisssion(permissions: Array<String>, requestCode: Int, onGranted: () -> Unit) {
    if (isGranted(permissions)) {
        onGranted()
        return
    }
    // Null for a non-Fragment activity or after its state was saved; the else branches then ask
    // through the activity, and onGranted has to be handled by the caller.
    val host = PermissionHostFragment.attach(this)
    if (needsManageScreen(permissions)) {
        if (host != null) host.openManageScreen(manageIntent(this), manageExternalStorageRequestCode, onGranted)
        else startActivityForResult(manageIntent(this), manageExternalStorageRequestCode)
    } else {
        if (host != null) host.request(permissions, requestCode, onGranted)
        else ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
}

/**
 * Same check for [activity]; storage on Android 11+ opens the all-files-access screen with
 * [manageRequestCode], and the caller finishes in its onActivityResult through
 * checkManagePermisssionOnActivitResult.
 */
fun checkPermisssion(activity: Activity, permissions: Array<String>, requestCode: Int, manageRequestCode: Int, onGranted: () -> Unit) {
    // Unlike the extension form, the settings screen always opens through the activity here, so
    // the result reaches the caller's onActivityResult.
    if (isGranted(permissions)) {
        onGranted()
        return
    }
    if (needsManageScreen(permissions)) {
        activity.startActivityForResult(manageIntent(activity), manageRequestCode)
        return
    }
    val host = PermissionHostFragment.attach(activity)
    if (host != null) host.request(permissions, requestCode, onGranted)
    else ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

/** After the all-files-access screen returns: runs [onGranted] when storage is now granted. */
fun checkManagePermisssionOnActivitResult(onGranted: () -> Unit) {
    // Rechecks permissionExternal, whatever array the original request used.
    if (isGranted(permissionExternal)) {
        onGranted()
    } else {
        ToastUtils.showShort("未获得存储权限")
    }
}

/** Invisible fragment that receives the permission and settings results for the helpers above. */
class PermissionHostFragment : Fragment() {
    /**
     * Only one slot: a second request before the first result overwrites the earlier callback. It
     * is cleared before it runs, so a repeated result cannot run it twice.
     */
    private var pending: (() -> Unit)? = null
    /**
     * Remembered so that onActivityResult rechecks the same set.
     */
    private var pendingPermissions: Array<String> = emptyArray()

    fun request(permissions: Array<String>, requestCode: Int, onGranted: () -> Unit) {
        pending = onGranted
        pendingPermissions = permissions
        // Masks the code to its low 8 bits, for example 1001 becomes 233; the result handler
        // ignores the code.
        @Suppress("DEPRECATION")
        requestPermissions(permissions, requestCode and 0xff)
    }

    fun openManageScreen(intent: Intent, requestCode: Int, onGranted: () -> Unit) {
        pending = onGranted
        pendingPermissions = permissionExternal
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // Falls back to the general all-files-access list when the app-specific screen fails
            // to open, using the same request code.
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val block = pending
        pending = null
        // An empty result, which is what a cancelled request gives, counts as denied; every entry
        // must be granted.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            block?.invoke()
        } else {
            ToastUtils.showShort("未获得所需权限")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val block = pending
        pending = null
        // The settings screen's resultCode is ignored; the grant is read afresh from the system.
        if (isGranted(pendingPermissions)) {
            block?.invoke()
        } else {
            ToastUtils.showShort("未获得存储权限")
        }
    }

    companion object {
        private const val TAG = "com.mxjkd.eokfke.PermissionHostFragment"

        /** The activity's host fragment (added at once), or null for a non-Fragment activity. */
        fun attach(activity: Activity): PermissionHostFragment? {
            val fa = activity as? FragmentActivity ?: return null
            val fm = fa.supportFragmentManager
            (fm.findFragmentByTag(TAG) as? PermissionHostFragment)?.let { return it }
            // Adding a fragment after the state has been saved would throw, so the caller falls
            // back to the activity instead.
            if (fm.isStateSaved) return null
            val fragment = PermissionHostFragment()
            // commitNow attaches the fragment before request or openManageScreen runs right after.
            fm.beginTransaction().add(fragment, TAG).commitNow()
            return fragment
        }
    }
}
