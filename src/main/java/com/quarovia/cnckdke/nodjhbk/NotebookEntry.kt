/*
 * Mutable record for one note: id, time array, title, content and an optional picture.
 */
package com.quarovia.cnckdke.nodjhbk

class NotebookEntry(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var pictureBean: PictureBean? = null
)
