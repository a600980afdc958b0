/*
 * Binds each CityInfo to a row of a city list that has a normal mode and an edit mode, chosen by
 * the isEdit flag. In normal mode a row shows a weather icon and a range text. In edit mode those
 * two are hidden, two action views appear, and the row container is disabled. The flag is read
 * only in convert, so a mode change shows only in rows bound after isEdit is called.
 */
package com.ui.page.city

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dmjfjf.cnckdkd.LogUtil
import com.common.util.WeatherIcons
import com.gm.weather.stargaze.R
import com.wdghs.ebsnnd.CityInfo

class CityManagerAdapter : BaseQuickAdapter<CityInfo, BaseViewHolder>(R.layout.hpdxyvd_hvbujzz) {
    /**
     * Registers the three views so that the base adapter's child-click listener reports taps on
     * them, and the caller tells them apart by view id.
     */
    init {
        addChildClickViewIds(R.id.oktu_obqnz)
        addChildClickViewIds(R.id.yoahm_cqxdf_dhyrdty)
        addChildClickViewIds(R.id.nccvok_asmdmmw)
    }

    private var isEdit: Boolean = false

    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        // Edit mode disables the container view, so its registered click stops firing while the
        // two action views are shown.
        if (isEdit) {
            holder.getView<ImageButton>(R.id.oktu_obqnz).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.yoahm_cqxdf_dhyrdty).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.fbnxk_tnyohtb).visibility = View.GONE
            holder.getView<TextView>(R.id.jayisp_oizj_tncn).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.nccvok_asmdmmw).isEnabled = false
        } else {
            holder.getView<ImageButton>(R.id.oktu_obqnz).visibility = View.GONE
            holder.getView<TextView>(R.id.yoahm_cqxdf_dhyrdty).visibility = View.GONE
            holder.getView<ImageView>(R.id.fbnxk_tnyohtb).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.jayisp_oizj_tncn).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.nccvok_asmdmmw).isEnabled = true
        }
        // Shows the most specific non-empty name: district, else city, else province, else an
        // empty string. For example, an empty district with a city set shows the city.
        holder.getView<TextView>(R.id.wtqruw_wmgxqwx).text =
            if (!TextUtils.isEmpty(item.district)) item.district else (if (!TextUtils.isEmpty(item.city)) item.city else item.province ?: "")
        holder.getView<ImageView>(R.id.rtuvge_lzrb_qplij).visibility =
            if (item.isLocation) View.VISIBLE else View.GONE
        LogUtil.e("city mangaer " + item.iconId)
        LogUtil.e("city mangaer type " + item.type)
        // 1: HF icon set, 2: Moji icon set
        when (item.type) {
            1 -> holder.setImageResource(
                R.id.fbnxk_tnyohtb,
                 WeatherIcons.getHFWeatherIcon(item.iconId)
            )
            2 -> holder.setImageResource(
                R.id.fbnxk_tnyohtb,
                 WeatherIcons.getMojiWeatherIcon(item.iconId)
            )
        }
        holder.getView<TextView>(R.id.jayisp_oizj_tncn).text =
            if (item.weatherRange != null) item.weatherRange else ""
        // These selected states drive the row and label styling, and the label text switches
        // between two fixed strings based on isDefault.
        holder.getView<RelativeLayout>(R.id.vsubg_edmv).isSelected = item.isCurrentShow
        holder.getView<TextView>(R.id.yoahm_cqxdf_dhyrdty).isSelected = item.isDefault
        holder.getView<TextView>(R.id.yoahm_cqxdf_dhyrdty).text =
            if (item.isDefault) "已为默认城市" else "设为默认城市"
    }

    /**
     * Only stores the flag; rows that are already bound keep their old mode until the list rebinds
     * them.
     */
    fun isEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    fun getEdit(): Boolean {
        return isEdit
    }
}
