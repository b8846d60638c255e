/*
 * Holds one shared helper that shows the welfare screen's bonus-card and open-gold dialogs and
 * updates the daily award text. Before any instance method is called, mFragment must be assigned,
 * and showOpenGoldDialog also needs mOpenGoldDialog. If they are not, Kotlin throws
 * UninitializedPropertyAccessException. Dialog click listeners are given this helper, so they act
 * on the same state. The companion also routes to drama playback or the DJ tab.
 */
package app.gold

import androidx.lifecycle.MutableLiveData
import com.kq.bjmfdj.data.GoldBaseData
import com.kq.bjmfdj.data.GoldBonusCardPer
import com.kq.bjmfdj.data.GoldTask101Per
import com.kq.bjmfdj.gnsdk.GnDJPlayActivity
import com.kq.bjmfdj.ui.welfare.DailyBiAdapter
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import app.ads.DramaCache
import app.ads.MainTab
import app.ads.PlayItem
import app.dialog.BonusCardDialog
import app.dialog.DialogHolder
import app.dialog.GoldOpenDialog
import app.dialog.TextFormatter
import app.player.NubiaOaidProvider
import app.holder.AppHolder
import app.provider.AdProvider

class WelfareDialogHelper {
    lateinit var mFragment: WelfareFragment
    var position = 0
    lateinit var mOpenGoldDialog: GoldOpenDialog
    var pendingDialog: DialogHolder? = null
    /**
     * Holds the last card passed to showBonusCard, saved before the dialog is built or shown.
     */
    var bonusCard: GoldBonusCardPer? = null
    var bonusCardDialog: BonusCardDialog? = null
    var count = 0

    var isShowing = false
    var liveData: MutableLiveData<VideoAward>? = null
    var flag = false

    /**
     * The dialog is built once, with its listener, and reused on later calls. If bonusCard is
     * null, the !! throws, but only after the field has already been overwritten with null.
     */
    fun showBonusCard(bonusCard: GoldBonusCardPer?) {
        if (com.bumptech.glide.c.q().a()) {
            return
        }
        this.bonusCard = bonusCard
        if (bonusCardDialog == null) {
            val dialog = BonusCardDialog(mFragment.requireContext())
            dialog.onClickListener = WelfareCallback(
                1,
                this
            )
            bonusCardDialog = dialog
        }
        bonusCardDialog!!.setBonusCard(bonusCard!!)
        bonusCardDialog!!.show()
    }

    /**
     * Computes how much of per.award has been earned in proportion to watch time. It pushes that
     * amount to the list adapter and fills the tip with the remaining and full award.
     */
    fun updateAwardText(
        per: GoldTask101Per,
        progress: GoldTask101Per?,
        currentDuration: Int
    ) {
        val totalDuration = per.duration

        // When the check is false, elapsed time counts as 0, so the earned award comes out 0.
        val duration =
            if (com.bumptech.glide.c.q().a) currentDuration else 0

        var currentAward: Int
        var targetDuration: Int


        // The progress duration is taken off both the target and the elapsed time, so only the
        // part not yet credited counts. Example: total 400, progress 100, elapsed 250 gives target
        // 300 and 150 watched. With award 100, that is 100*150/300 = 50 earned.
        if (progress != null) {
            currentAward = progress.duration
            targetDuration = totalDuration - currentAward
            currentAward = duration - currentAward
        } else {
            targetDuration = totalDuration
            currentAward = duration
        }

        currentAward = if (currentAward > 0) {
            // Multiplying before dividing keeps integer precision. Example: award 100, 150 of 400
            // gives 37. With nothing left to watch, the whole award is earned.
            if (targetDuration > 0) per.award * currentAward / targetDuration else per.award
        } else {
            0
        }

        (mFragment.binding!!.content.recyclerView.adapter as DailyBiAdapter).setGoldAward(currentAward)
        // Fills the two %d placeholders with remaining (award minus earned) and full award. From
        // the example above, that is 50 and 100.
        TextFormatter.format(
            arrayOf(
                per.award - currentAward,
                per.award
            ), 2,
             "再攒%d金币，可领%d金币",
            "format(...)", mFragment.binding!!.content.tvTip

        )
    }

    fun showOpenGoldDialog(data: GoldBaseData) {
        mOpenGoldDialog.setGoldData(data)
        // A new listener replaces the old one on every call, before the dialog is shown.
        mOpenGoldDialog.onClickListener = AdProvider(
            5,
            this
        )
        mOpenGoldDialog.show()
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so every caller gets the same instance. Its
         * fields therefore persist across fragments.
         */
        val instance by lazy { WelfareDialogHelper() }

        fun openDjPage() {
            val episodes: List<PlayItem> = DramaCache.holder.value.episodes

            // With cached episodes, the drama of the last one plays. Otherwise the main activity,
            // if present, switches to the DJ tab. If it is null, nothing happens.
            if (!(episodes.isEmpty())) {
                val item = episodes.last()
                NubiaOaidProvider.startDjPlay(
                    AppHolder.getApp(),
                    item.dramaId
                )
            } else {
                val mainController = AppHolder.getApp().mainActivity
                mainController?.selectTab(MainTab.DJ)
            }
        }
    }
}
