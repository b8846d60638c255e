package app.dialog

import android.content.Context
import android.media.MediaPlayer
import android.widget.TextView
import com.kq.bjmfdj.data.GoldTask
import com.sh.hydj.R
import dialog.TipDialog

/** The win dialog: "+gold"; negative = watch another ad. No sound asset, so [mediaPlayer] stays null. */
class GoldDialog(context: Context) : TipDialog(context) {
    var awardText = ""
    val rollingTextView: TextView? get() = textView
    var mediaPlayer: MediaPlayer? = null
    var goldTask: GoldTask? = null

    init {
        labels(R.string.gold_take, R.string.gold_more)
    }

    override fun refresh() {
        message = context.getString(R.string.gold_win, awardText)
        super.refresh()
    }
}
