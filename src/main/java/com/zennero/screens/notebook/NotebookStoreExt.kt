package com.zennero.screens.notebook

import com.quarovia.cnckdke.nodjhbk.NotebookEntry
import com.quarovia.cnckdke.nodjhbk.NotebookStore

/** Property form of [NotebookStore.getNotebookList], as the editor reads it. */
val NotebookStore.notebookList: ArrayList<NotebookEntry>
    get() = getNotebookList()
