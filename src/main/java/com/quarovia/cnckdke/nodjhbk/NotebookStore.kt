/*
 * Keeps the notebook as one Gson JSON array under the "notebook" key through SpUtils. Every read
 * parses a fresh list. Every change reads the whole list, edits it in memory and writes it all
 * back. An empty list is stored as an empty string, which reads back as an empty list.
 */
package com.quarovia.cnckdke.nodjhbk

import android.text.TextUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.JvmStatic

object NotebookStore {
    /**
     * Works as insert or update: every entry with the same id is removed and the new one is
     * appended, so an edited entry moves to the end.
     */
    fun insertNotebook(item: NotebookEntry) {
        val notebookList = getNotebookList()
        val iterator = notebookList.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.id == item.id) {
                iterator.remove()
            }
        }
        notebookList.add(item)
        setNotebookList(notebookList)
    }

    @JvmStatic
    fun getNotebookList(): ArrayList<NotebookEntry> {
        val notebook = SpUtils.getString("notebook")
        return if (TextUtils.isEmpty(notebook)) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<NotebookEntry?>>() {}.type
            Gson().fromJson<Any>(notebook, type) as ArrayList<NotebookEntry>
        }
    }

    /**
     * Removes every entry whose id matches, not just the first. An unknown id rewrites the list
     * unchanged.
     */
    fun deleteNotebook(item: NotebookEntry) {
        val notebookList = getNotebookList()
        val iterator = notebookList.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.id == item.id) {
                iterator.remove()
            }
        }
        setNotebookList(notebookList)
    }

    private fun setNotebookList(notebook: List<NotebookEntry?>) {
        if (notebook.isEmpty()) {
            SpUtils.set("notebook", "")
        } else {
            SpUtils.set("notebook", Gson().toJson(notebook))
        }
    }

    /**
     * Returns the first entry with that id, or null; each call parses the stored JSON again.
     */
    fun getNotebookWithId(id: Int): NotebookEntry? {
        for (entry in getNotebookList()) {
            if (entry.id == id) return entry
        }
        return null
    }

    fun clearNotebook() {
        val notebookList = getNotebookList()
        val iterator = notebookList.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            iterator.remove()
        }
        setNotebookList(notebookList)
    }

    /**
     * Returns [year, month 1-12, day, hour 0-23, hour 0-11, minute]. Calendar months start at 0,
     * hence the +1. At 14:05 the last three values are 14, 2, 5.
     */
    fun getCurrentDate(): IntArray {
        val cal = Calendar.getInstance()
        return intArrayOf(
            cal[Calendar.YEAR],
            cal[Calendar.MONTH] + 1,
            cal[Calendar.DAY_OF_MONTH],
            cal[Calendar.HOUR_OF_DAY],
            cal[Calendar.HOUR],
            cal[Calendar.MINUTE]
        )
    }
}
