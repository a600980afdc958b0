package com.helpers.common

import com.dmjfjf.cnckdkd.SpUtils
import com.quarovia.cnckdke.nodjhbk.NotebookStore

private const val KEY_NOTEBOOK_ID = "notebook_id"

/**
 * The highest note id handed out so far. Read, it is never below the largest stored id, and a
 * write never lowers it, so `notebookId + 1` is always a free id.
 */
var notebookId: Int
    get() {
        val maxStored = NotebookStore.getNotebookList().maxOfOrNull { it.id } ?: 0
        return maxOf(SpUtils.getInt(KEY_NOTEBOOK_ID, 0), maxStored)
    }
    set(value) {
        SpUtils.setInt(KEY_NOTEBOOK_ID, maxOf(value, SpUtils.getInt(KEY_NOTEBOOK_ID, 0)))
    }
