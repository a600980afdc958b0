/*
 * Pages a horizontal LinearLayoutManager list for the SnapHelper base class. A child-attach
 * listener sizes each attached item to the padded list width divided by pageSize. When scrolling
 * settles, findSnapView picks the nearest page start. On a fling, findTargetSnapPosition picks a
 * page-start position. calculateDistanceToFinalSnap then gives the pixels that bring that item's
 * left edge to the left padding.
 */
package com.adapter.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Pages a horizontal list by pageSize items: every item takes 1/pageSize of the list width, and a
 * scroll or fling settles on the first item of a page, moving at most flingPages pages per fling.
 */
class GallerySnapHelper(private val pageSize: Int = 5, private val flingPages: Int = 1) : SnapHelper() {

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Before the first layout the width is 0, so the guard below leaves items at their
                // own size. For example, width 1080 with no padding gives items of 1080 / 5 = 216.
                val w = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
                if (w > 0 && view.layoutParams.width != w / pageSize) {
                    view.layoutParams.width = w / pageSize
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val lm = layoutManager as? LinearLayoutManager ?: return null
        val first = lm.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        val firstView = lm.findViewByPosition(first) ?: return null
        // The page start nearest to the current offset.
        val itemWidth = firstView.width.coerceAtLeast(1)
        val shown = (lm.paddingLeft - lm.getDecoratedLeft(firstView)).toFloat() / itemWidth
        // Example: first visible 7, scrolled half past the edge, gives 7.5 / 5 = 1.5. That rounds
        // to page 2, so the snap target is position 10.
        var page = Math.round((first + shown) / pageSize)
        val lastPage = (lm.itemCount - 1) / pageSize
        if (page > lastPage) page = lastPage
        return lm.findViewByPosition(page * pageSize) ?: firstView
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val lm = layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
        val first = lm.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
        val currentPage = first / pageSize
        val lastPage = (lm.itemCount - 1) / pageSize
        // With flingPages 1 a backward fling stays on the partly scrolled current page. First
        // visible 7 is page 1, so a backward fling targets position 5 and a forward fling targets
        // position 10.
        val target = if (velocityX > 0) currentPage + flingPages else currentPage - flingPages + 1
        return (target.coerceIn(0, lastPage)) * pageSize
    }
}
