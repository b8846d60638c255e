package app.model

import app.ads.MainTab

/** A continue-watch row; subtitle is the type label, info the progress line. */
class ListItem(val imageUrl: String, val title: String, val subtitle: String, val info: String) {
    var sourceType = MainTab.DJ
    var data: Any? = null
    var total = 0
    var potentialFlag = 0
    var newFlag = 0
    var dramaId = 0L
    var dramaType = ""
}
