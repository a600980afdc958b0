/*
 * Runs one location lookup at a time and hands its result to observers. startLocation either
 * geocodes the newest cached fix at once, or registers a listener together with a timeout.
 * Whichever ends first leads to finish, which clears the listener, the timeout and the locating
 * flag and then calls report. Every path reaches report through handler, so observers run on the
 * main thread. Register the observer before calling startLocation: the result is announced once,
 * and an observer added later can only read city.
 */
package com.dmjfjf.cnckdkd

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.gmsjw.ahdjej.MainApplication
import com.wdghs.ebsnnd.CityInfo
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * One-shot location: finds the device position with the system LocationManager, turns it into
 * province / city / district with Geocoder, and notifies the observers on the main thread.
 * [city].state is 1 on success and 0 on failure.
 */
class LocationHelper private constructor() : Observable() {

    companion object {
        private const val TIMEOUT = 15_000L

        @JvmField
        val instance = LocationHelper()

        @JvmStatic
        fun getInstance(): LocationHelper = instance
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * True from the start of a lookup until finish runs. A second startLocation call in that time
     * returns without reporting anything.
     */
    private var locating = false
    /**
     * Kept so that finish can unregister the listener after a timeout.
     */
    private var listener: LocationListener? = null

    /** The last result. */
    var city: CityInfo = CityInfo()
        private set

    /** The one registered observer; setting a new one replaces the previous one. */
    @get:JvmName("getObserverProp")
    @set:JvmName("setObserverProp")
    var observer: Observer?
        get() = current
        set(value) = setObserver(value)

    private var current: Observer? = null

    fun setObserver(o: Observer?) {
        current?.let { deleteObserver(it) }
        current = o
        if (o != null) addObserver(o)
    }

    /** Removing the registered observer also lets go of it, so a closed screen is not kept. */
    override fun deleteObserver(o: Observer?) {
        super.deleteObserver(o)
        if (current === o) current = null
    }

    /**
     * Ends the lookup as a failure when no fix arrives within TIMEOUT (15 s).
     */
    private val timeoutTask = Runnable { finish(null) }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        val context = MainApplication.CONTEXT
        // Without fine or coarse permission the failure is posted, so observers hear of it after
        // this call returns; locating is left unchanged.
        if (!hasPermission(context)) {
            handler.post { report(fail()) }
            return
        }
        if (locating) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (manager == null) {
            handler.post { report(fail()) }
            return
        }
        // A provider whose enabled check throws counts as disabled.
        val providers = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .filter { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }
        // Picks the newest cached fix across the enabled providers by its time. For example, a
        // network fix taken after a GPS fix wins.
        val last = providers.mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
        // Set before geocoding so that repeated calls are ignored while the address is resolved.
        locating = true
        if (last != null) {
            geocode(last)
            return
        }
        // Network or GPS is chosen in list order; passive is used only when it is the only enabled
        // provider.
        val provider = providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER } ?: providers.firstOrNull()
        if (provider == null) {
            // With no enabled provider the lookup fails through finish, which also resets
            // locating.
            handler.post { finish(null) }
            return
        }
        val l = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Only the first fix is used. Cancelling the timeout here keeps it from reporting
                // a failure while geocoding runs.
                manager.removeUpdates(this)
                listener = null
                handler.removeCallbacks(timeoutTask)
                geocode(location)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        listener = l
        manager.requestLocationUpdates(provider, 0L, 0f, l, Looper.getMainLooper())
        handler.postDelayed(timeoutTask, TIMEOUT)
    }

    private fun geocode(location: Location) {
        // Geocoder lookups are synchronous, so they run on a separate thread, and the result is
        // posted back to the main thread.
        Thread {
            val result = try {
                @Suppress("DEPRECATION")
                val list = Geocoder(MainApplication.CONTEXT, Locale.CHINA)
                    .getFromLocation(location.latitude, location.longitude, 1)
                val address = list?.firstOrNull()
                if (address == null) null else {
                    // The city falls back from locality to subAdminArea to adminArea. For example,
                    // a null locality with subAdminArea "X" gives city "X". The code is left
                    // empty.
                    val info = CityInfo(address.locality ?: address.subAdminArea ?: address.adminArea, "")
                    info.province = address.adminArea
                    info.district = address.subLocality ?: ""
                    info.state = 1
                    // An address with neither a city nor a province counts as a failure.
                    if (info.city.isNullOrEmpty() && info.province.isNullOrEmpty()) null else info
                }
            } catch (e: Exception) {
                null
            }
            handler.post { finish(result) }
        }.start()
    }

    private fun finish(result: CityInfo?) {
        // Cleanup runs on every outcome, so a late timeout or a listener left behind cannot fire
        // again after this lookup.
        handler.removeCallbacks(timeoutTask)
        listener?.let { l ->
            (MainApplication.CONTEXT.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(l)
        }
        listener = null
        locating = false
        // A null result becomes a failure with state 0.
        report(result ?: fail())
    }

    private fun report(result: CityInfo) {
        city = result
        // Observable delivers notifyObservers only after setChanged.
        setChanged()
        notifyObservers()
    }

    private fun fail(): CityInfo = CityInfo().also { it.state = 0 }

    /**
     * Either fine or coarse location permission is enough.
     */
    private fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
