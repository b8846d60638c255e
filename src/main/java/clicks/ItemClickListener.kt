/*
 * Forwards a click on a row view to the continue-page adapter's onClickItemCallback, passing the
 * row's item and position captured at construction.
 */
package clicks

import android.view.View
import app.model.ListItem
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageListAdapter

class ItemClickListener(val adapter: ContinuePageListAdapter, val item: ListItem, val position: Int, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) = adapter.onClickItemCallback.onItemClick(item, position)
}
