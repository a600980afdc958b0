/*
 * Everything is built in onCreate from the constructor arguments. The dialog is sized, and the
 * index fields are shown, with empty text when the index is null. Up to three forecast rows are
 * composed as strings and added as TextViews. The close view dismisses the dialog, and a touch
 * outside cancels it.
 */
package com.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.common.util.WeatherDates
import com.data.bean.LiveIndex
import com.data.bean.response.HfDataBean
import com.gm.weather.stargaze.R
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import kotlin.math.max
import kotlin.math.min

/**
 * Details of one live index of a city: its name and status on the index picture, the advice text,
 * and the weather of the next days (moji list without yesterday, else the hf daily list).
 */
class LiveIndexDialog(
    private val activity: Activity,
    private val cityName: String,
    private val index: LiveIndex?,
    private val hfDaily: List<HfDataBean.DailyForecast>?,
    private val mojiForecast: List<MojiForecast>?
) : Dialog(activity, R.style.b_live_index_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b_dialog_live_index)
        window?.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.b_live_city).text = cityName
        findViewById<TextView>(R.id.b_live_name).text = index?.name ?: ""
        findViewById<TextView>(R.id.b_live_status).text = index?.status ?: ""
        // A resource of 0 leaves the badge's layout background in place.
        if (index != null && index.resource != 0) {
            findViewById<View>(R.id.b_live_badge).setBackgroundResource(index.resource)
        }
        findViewById<TextView>(R.id.b_live_desc).text = index?.desc ?: ""

        val days = findViewById<LinearLayout>(R.id.b_live_days)
        val rows = mutableListOf<String>()
        if (!mojiForecast.isNullOrEmpty()) {
            // The first moji entry is skipped and the next three are used, so a 15-day list gives
            // entries 1 to 3. A single-entry list gives no rows, and the hf list is not tried.
            mojiForecast.drop(1).take(3).forEach {
                val d = it.tempDay?.toIntOrNull() ?: 0
                val n = it.tempNight?.toIntOrNull() ?: 0
                rows.add("${WeatherDates.shortDate(it.predictDate)}  ${it.conditionDay ?: ""}  ${min(d, n)}~${max(d, n)}°")
            }
        } else if (!hfDaily.isNullOrEmpty()) {
            hfDaily.take(3).forEach {
                // hf temperatures are shown as given. Missing ones leave empty text, giving "~°"
                // when both are null.
                rows.add("${WeatherDates.shortDate(it.fxDate)}  ${it.textDay ?: ""}  ${it.tempMin ?: ""}~${it.tempMax ?: ""}°")
            }
        }
        rows.forEach { text ->
            val tv = TextView(context)
            tv.text = text
            tv.setTextColor(0xFF333333.toInt())
            tv.textSize = 14f
            // Padding is in pixels: 6 above and 6 below each row.
            tv.setPadding(0, 6, 0, 6)
            days.addView(tv)
        }
        findViewById<TextView>(R.id.b_live_close).setOnClickListener { dismiss() }
    }
}
