package com.ui.page.city

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of the add-city screen: the given fragments, in order (hot cities, then the region picker). */
class CityPagerAdapter(
    context: FragmentActivity,
    fm: FragmentManager,
    private val fragments: MutableList<Fragment>
) : FragmentStateAdapter(fm, context.lifecycle) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
