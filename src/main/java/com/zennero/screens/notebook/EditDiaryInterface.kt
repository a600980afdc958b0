package com.zennero.screens.notebook

/** Told by the note editor what happened ("add" after a save). */
interface EditDiaryInterface {
    fun edit(status: String)
}
