/*
 * Binds a multi-type picture list: type 1 rows load an image URL with Glide and show a checked or
 * unchecked icon, and type 2 rows collapse a frame to zero height. Selection state lives in two
 * maps keyed by adapter position. One map is read when intentType is 17 and the other in every
 * other case. Callers change the maps through the set and delete methods, then must rebind rows,
 * because convert reads the maps only when a row is bound.
 */
package com.quarovia.cnckdke.huoshnm.camdfe

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R
import com.quarovia.cnckdke.wakdkd.PicItem

class PictureAdapter(context: Context, data: MutableList<PicItem>,intentType:Int) : BaseMultiItemQuickAdapter<PicItem, BaseViewHolder>(data) {
    /**
     * Starts at 3 but init replaces it with the constructor argument, so convert never sees the
     * default.
     */
    private var intentType=3;
    /**
     * Maps a position to its chosen flag; keys are adapter positions at the time they were set and
     * do not shift when items are inserted or removed.
     */
    val chooseTwoPicture=mutableMapOf<Int,Boolean>()
    val chooseOnePicture=mutableMapOf<Int,Boolean>()
    init {
        addItemType(1,R.layout.zjac_tmivfq_fonys)
        addItemType(2,R.layout.evic_gypn_czlhp)
        addItemType(4,R.layout.tbipme_jtpruev)
        // Taps on the picture view are reported through the adapter's child click listener.
        addChildClickViewIds(R.id.jkiy_hcolleu_xfrybc)
        this.intentType=intentType
    }

    override fun convert(holder: BaseViewHolder, item: PicItem) {
        when(holder.itemViewType) {
            1 ->{
                val option=RequestOptions().centerCrop().placeholder(R.mipmap.hgxis_jarm_wmoujd).error(R.mipmap.hgxis_jarm_wmoujd)
                Glide.with(context)
                        .load(item.url)
                        .apply(option)
                        .into(holder.getView<ImageView>(R.id.jkiy_hcolleu_xfrybc))
                val checkIcon=holder.getView<ImageView>(R.id.ufxbdp_fkmelde_pegaerg)
                // intentType 17 uses the second selection map, everything else the first
                if (intentType!=17){
                    // An empty map means nothing is chosen, so the unchecked icon is shown;
                    // otherwise the loop picks the icon from this row's entry, e.g. map {3=true,
                    // 5=false} shows checked at position 3 and unchecked at 5 and 8.
                    if (chooseOnePicture.size==0){
                        Glide.with(context)
                                .load(context.resources.getDrawable(R.mipmap.vdtjfy_awzlzlw))
                                .into(checkIcon)
                    }
                    for (entry in chooseOnePicture.entries) {
                        if (chooseOnePicture.containsKey(holder.adapterPosition)){
                            if (chooseOnePicture[holder.adapterPosition]!!){
                                Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.ljwwn_dgrgqa))
                                        .into(checkIcon)
                            }else{
                                Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.vdtjfy_awzlzlw))
                                        .into(checkIcon)
                            }
                        }else{
                            Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.vdtjfy_awzlzlw))
                                    .into(checkIcon)
                        }

                    }
                }else{
                    // Same rule as the branch above, but on the second map: a missing key or false
                    // gives the unchecked icon, and true gives the checked one.
                    if (chooseTwoPicture.size==0){
                        Glide.with(context)
                                .load(context.resources.getDrawable(R.mipmap.vdtjfy_awzlzlw))
                                .into(checkIcon)
                    }

                    for (entry in chooseTwoPicture.entries) {
                        if (chooseTwoPicture.containsKey(holder.adapterPosition)){
                            if (chooseTwoPicture[holder.adapterPosition]!!){
                                Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.ljwwn_dgrgqa))
                                        .into(checkIcon)
                            }else{
                                Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.vdtjfy_awzlzlw))
                                        .into(checkIcon)
                            }
                        }else{
                            Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.vdtjfy_awzlzlw))
                                    .into(checkIcon)
                        }

                    }

                }
            }
            2 ->{
                // Type 2 rows keep their view but take no vertical space, which hides the frame.
                val frame=holder.getView<FrameLayout>(R.id.mwt_hvebq_qmjhxh)
                val params=frame.layoutParams
                params.height=0
                frame.layoutParams=params
            }
        }
    }

    /**
     * Converts dp to pixels by screen density and adds 0.5 so truncating to Int rounds; e.g. 10 dp
     * at density 2.0 gives 20.5f.
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue.toFloat() * scale + 0.5f
    }


    /**
     * Changes only the map; the row's icon updates once the caller rebinds it, e.g. with
     * notifyItemChanged.
     */
    fun setChooseTwoPicture(position:Int,isChosen:Boolean) {
        chooseTwoPicture[position]=isChosen
    }

    fun setChooseOnePicture(position:Int,isChosen:Boolean) {
        chooseOnePicture[position]=isChosen
    }
    /**
     * Removing the key makes the row show the unchecked icon on its next bind.
     */
    fun deleteChooseTwoPicture(position:Int) {
        chooseTwoPicture.remove(position)
    }
    fun deleteAllChoosePicture(){
        chooseOnePicture.clear()
        chooseTwoPicture.clear()
    }


}
