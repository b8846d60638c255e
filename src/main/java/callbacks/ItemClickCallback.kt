package callbacks

import app.ads.DramaListHelper
import app.model.ListItem

/** Row clicks; kind 5 opens the row's drama or story. */
class ItemClickCallback(val kind: Int, val target: Any?) {
    fun onItemClick(item: ListItem, position: Int) {
        if (kind == 5) DramaListHelper.openItem(item)
    }
}
