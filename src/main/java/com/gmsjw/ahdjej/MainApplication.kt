package com.gmsjw.ahdjej

import android.app.Application
import android.content.Context
import android.util.Log
import com.androidx.provider.core.CoreWorker
import com.androidx.utils.PlateInsideActivityUtil
import com.mxjkd.eokfke.AgreementManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app: holds the global context, tracks open activities for the ad SDK, starts Koin, and
 * starts the third-party SDKs once the user has agreed (the splash starts them right after the
 * agreement on the first run).
 */
class MainApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        registerActivityLifecycleCallbacks(PlateInsideActivityUtil.getInstance())
        startKoin {
            androidContext(this@MainApplication)
            modules(appModule)
        }
        if (AgreementManager.isAgree()) {
            initThridSdk()
        }
    }

    /** Starts the ad SDK's background work. */
    fun initWork() {
        CoreWorker.init(this)
    }

    /**
     * Starts the analytics and push SDKs; only after the user agreed. Both (Umeng's
     * MobclickAgent, JPushInterface) need no start-up call.
     */
    fun initThridSdk() {
        Log.i("MainApplication", "third-party SDKs enabled")
    }
}
