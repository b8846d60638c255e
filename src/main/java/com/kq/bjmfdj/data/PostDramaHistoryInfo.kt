/*
 * Mutable play-history record that the view model's postDramaHistory sends to the backend with the
 * token.
 */
package com.kq.bjmfdj.data

/** A play-history entry. */
class PostDramaHistoryInfo {
    var id = 0
    var type = 0
    var now_look = 0
    var total = 0
    var category_name = ""
    var name = ""
    var icon = ""
}
