// Stand-in for RxPermissions 0.10 (RxJava 2): checks each permission and asks for the missing ones through a headless fragment.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions private constructor(private val fragmentManager: () -> FragmentManager) {

    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    private val permissionsFragment: RxPermissionsFragment by lazy {
        val fm = fragmentManager()
        val existing = fm.findFragmentByTag(TAG) as RxPermissionsFragment?
        existing ?: RxPermissionsFragment().also {
            fm.beginTransaction().add(it, TAG).commitNow()
        }
    }

    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        Observable.defer { requestImplementation(*permissions) }
            .buffer(permissions.size)
            .flatMap { list ->
                if (list.isEmpty()) Observable.empty() else Observable.just(Permission(list))
            }

    private fun requestImplementation(vararg permissions: String): Observable<Permission> {
        val fragment = permissionsFragment
        val context = fragment.requireContext()
        val list = ArrayList<Observable<Permission>>(permissions.size)
        val unrequested = ArrayList<String>()
        // Unlike RxPermissions, a permission revoked by policy is not answered as denied at once
        // here; it is requested like any other missing permission.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                list.add(Observable.just(Permission(permission, true, false)))
                continue
            }
            var subject = fragment.getSubjectByPermission(permission)
            if (subject == null) {
                unrequested.add(permission)
                subject = PublishSubject.create()
                fragment.setSubjectForPermission(permission, subject)
            }
            list.add(subject!!)
        }
        if (unrequested.isNotEmpty()) {
            fragment.requestPermissions(unrequested.toTypedArray())
        }
        return Observable.concat(Observable.fromIterable(list))
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
