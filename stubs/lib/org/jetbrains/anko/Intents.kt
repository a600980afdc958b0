// Stand-in for Anko commons: startActivity<T>(vararg extras) on a Context.
package org.jetbrains.anko

import android.content.Context

inline fun <reified T : android.app.Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(AnkoInternals.createIntent(this, T::class.java, params))
}
