package watch

import android.view.View
import app.ads.MainTab
import app.holder.AppHolder
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment

/** 0 DJ tab, 1 Story tab, 2 "search more": the main tab of the page's type. */
class TabClickListener(val page: ContinuePageFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> page.setType(MainTab.DJ)
            1 -> page.setType(MainTab.Story)
            else -> AppHolder.getApp().mainActivity?.selectTab(page.currentType)
        }
    }
}
