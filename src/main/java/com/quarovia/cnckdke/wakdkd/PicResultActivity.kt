/*
 * Reads the photo paths from the launching intent into one list, which feeds the three-column
 * photo grid and is also what gets saved. Two WardrobeLeftAdapter grids track a tab index and a
 * sub-category index. Picking a tab reloads the sub-category grid for that tab and resets the
 * sub-category choice to its first entry. Saving turns the chosen sub-category index into its
 * bean, hands tab, id, name and all paths to WardrobeStore, and closes the screen.
 */
package com.quarovia.cnckdke.wakdkd

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.quarovia.cnckdke.bbsde.BaseActivity

/**
 * Shows the photos handed over in "imageUriList", lets the user pick a top tab and one of its
 * sub-categories, and saves the photos there as clothes in [WardrobeStore].
 */
class PicResultActivity : BaseActivity() {

    /**
     * Filled once from the "imageUriList" extra. The photo adapter holds this same list, so the
     * grid shows exactly the paths that save stores.
     */
    private val paths = ArrayList<String>()
    private val tabAdapter = WardrobeLeftAdapter()
    private val subAdapter = WardrobeLeftAdapter()
    private var selectedTab = 0
    private var selectedSub = 0

    override fun setLayoutId(): Int = R.layout.a2_activity_pic_result

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.a2_result_bar))
        StatusBarHelper.darkMode(this)
        intent.getStringArrayListExtra("imageUriList")?.let { paths.addAll(it) }

        val photos = findViewById<RecyclerView>(R.id.a2_result_photos)
        photos.layoutManager = GridLayoutManager(this, 3)
        photos.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.a2_item_result_pic, paths) {
            override fun convert(holder: BaseViewHolder, item: String) {
                Glide.with(context)
                    .load(item)
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.hgxis_jarm_wmoujd).error(R.mipmap.hgxis_jarm_wmoujd))
                    .into(holder.getView<ImageView>(R.id.a2_result_pic_image))
            }
        }
        findViewById<TextView>(R.id.a2_result_count).text = getString(R.string.a2_result_count, paths.size)

        val tabs = findViewById<RecyclerView>(R.id.a2_result_tabs)
        tabs.layoutManager = GridLayoutManager(this, 3)
        tabs.adapter = tabAdapter
        val subs = findViewById<RecyclerView>(R.id.a2_result_subs)
        subs.layoutManager = GridLayoutManager(this, 3)
        subs.adapter = subAdapter

        // A tap only moves the highlight. setSelected then runs the setThen callback below, and
        // that callback is where the choice is stored.
        tabAdapter.setOnItemClickListener { _, _, position -> tabAdapter.setSelected(position) }
        tabAdapter.setThen { position, _ ->
            selectedTab = position
            // Reset before setList so the stored index agrees with the new list, whose first entry
            // setList highlights again.
            selectedSub = 0
            subAdapter.setList(subCategories(position))
        }
        subAdapter.setOnItemClickListener { _, _, position -> subAdapter.setSelected(position) }
        subAdapter.setThen { position, _ -> selectedSub = position }

        ClickUtils.doubleClick(findViewById(R.id.a2_result_back), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        val save = findViewById<TextView>(R.id.a2_result_save)
        // With no photos passed in, the save button is disabled, so the user cannot save an empty
        // list.
        save.isEnabled = paths.isNotEmpty()
        ClickUtils.doubleClick(save, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // selectedSub is a position in the current sub list. It is resolved to that bean
                // here to get the id and name to store.
                val sub = subAdapter.data[selectedSub]
                // WardrobeStore numbers new clothes after the group's highest id. For example, a
                // group holding ids 0 and 1 that receives three photos gets ids 2, 3 and 4.
                WardrobeStore.addClothes(selectedTab, sub.id, sub.name, paths)
                ToastUtils.showShort(getString(R.string.a2_result_saved))
                finish()
            }
        })
    }

    override fun initData() {
        val tabNames = resources.getStringArray(R.array.a2_wardrobe_tabs)
        tabAdapter.setList(tabNames.mapIndexed { index, name -> WardrobeBean(index, name, "", -1) })
        subAdapter.setList(subCategories(0))
    }

    /** The tab's sub-categories as the wardrobe tab lists them, without its "全部" entry. */
    private fun subCategories(tab: Int): List<WardrobeBean> =
        WardrobeFragment().wardrobeCategories(tab).filter { it.id >= 0 }
}
