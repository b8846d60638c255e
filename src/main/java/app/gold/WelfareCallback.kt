/*
 * Routes callbacks from several interfaces (dialog clicks, async task results, device-id storage
 * and checks, bitmap transcoding, an enabled flag) through one class. The integer type picks the
 * branch inside the click and result handlers. The untyped target is cast to whatever each method
 * needs. So an instance works only with the methods whose cast matches its target, and any other
 * call throws a ClassCastException. Results either update fragment views and dialogs directly or
 * are published through GoldTaskRepository LiveData.
 */
package app.gold

import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.account.AccountStore
import app.account.StoreOps
import app.ads.CallbackRouter
import app.ads.ResultCallback
import app.ads.TaskCallback
import check.EnabledCheck
import com.kq.bjmfdj.data.CardTask
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask103
import com.kq.bjmfdj.data.GoldTask114
import com.kq.bjmfdj.data.GoldTask115
import com.kq.bjmfdj.ui.income.detail.InComeDetailFragment
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.welfare.average.AverageTaskFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskFragment
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskFragment
import app.holder.AppHolder
import dialog.DialogClickListener
import dialog.TipDialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import kotlinx.coroutines.launch
import repository.GoldTaskRepository
import repository.TaskResult
import repository.ViewModelHolder
import state.StateHolder
import storage.KeyValueStore
import util.IdChecker
import toast.ToastHolder

/**
 * type is read only by onPositiveClick, onNegativeClick and onResult. Every other method ignores
 * it and relies only on the runtime type of target.
 */
class WelfareCallback(val type: Int, val target: Any?) :
    ResultCallback, DialogClickListener,
    StoreOps, ResourceTranscoder<Bitmap, BitmapDrawable>, EnabledCheck {
    /**
     * value must be a non-null String, because the cast throws before the emptiness check runs.
     */
    override fun isValid(value: Any?): Boolean {
        return !TextUtils.isEmpty(value as String)
    }

    /**
     * Writes under the same "device_id" key that getId reads, so target must be the same
     * KeyValueStore for both calls.
     */
    override fun saveId(value: Any?) {
        (target as KeyValueStore).putString("device_id", value as String)
    }

    override fun isSame(first: Any?, second: Any?): Boolean {
        return IdChecker.isSame(
            (first as String),
            (second as String)
        )
    }

    /**
     * With a null accountStore the value comes back unchanged. Otherwise it goes through convert,
     * with a new type-2 instance wrapping the store as the helper, and value must then be non-null
     * because of the s!! assertion.
     */
    override fun resolve(value: Any?, key: String?, accountStore: AccountStore?): String? {
        var s: String? = value as String
        accountStore?.apply {
            s = convert(
                s!!,
                key,
                WelfareCallback(2, accountStore)
            ) as String?
        }
        return s
    }

    override fun getId(): String? {
        return (target as KeyValueStore).getString("device_id")
    }

    /**
     * target must be a Resources instance. The drawable is created lazily from the bitmap resource
     * rather than built here.
     */
    override fun transcode(resource: Resource<Bitmap>, config: Options): Resource<BitmapDrawable>? {
        return if (resource == null) {
            null
        } else {
            LazyBitmapDrawableResource.obtain(
                target as Resources,
                resource
            )
        }
    }

    override fun isEnabled(): Boolean {
        return (target as StateHolder).enabled
    }

    /**
     * Only type 1 reacts. positive must parse as an integer day count, or toInt throws
     * NumberFormatException. The reward request runs in viewModelScope, and its outcome goes to a
     * type-2 TaskCallback holding the dialog helper.
     */
    override fun onPositiveClick(positive: String) {
        when (type) {
            1 -> {
                val viewModel = ViewModelHolder.viewModel
                val days = positive.toInt()
                val callback = TaskCallback(2, target as WelfareDialogHelper)
                viewModel.viewModelScope.launch {
                    viewModel.receiveReward(days, callback)
                }
            }
        }
    }

    /**
     * Type 1 ignores the click. Type 4 defers to the lucky fragment. Any other type assumes an
     * InComeDetailFragment inside MainActivity and switches to tab 3.
     */
    override fun onNegativeClick(negative: String) {
        when (type) {
            1 -> {
            }

            4 -> {
                (target as LuckyTaskFragment).handleNegativeClick()
            }

            else -> {
                val mainActivity = (target as InComeDetailFragment).requireActivity() as MainActivity
                mainActivity.selectTab(3)
            }
        }
    }

    override fun onResult(result: Any?) {
        when (type) {
            0 -> {
                val cardTask = result as CardTask
                // Each card is one decimal digit, and a missing card counts as 0. For example,
                // units 3, tens 5, no hundreds and thousands 1 give 3 + 50 + 0 + 1000 = 1053.
                var gold = (cardTask.units?.coin ?: 0) + (cardTask.tens?.coin ?: 0) * 10 +
                        (cardTask.hundreds?.coin ?: 0) * 100 + (cardTask.thousands?.coin ?: 0) * 1000
                Log.i("zwt", "getCardTask --> gold = $gold")
                (GoldTaskRepository.cardTaskData.value!!.detail as GoldTask103?)?.schedule = gold
                (GoldTaskRepository.cardTaskData.value!!.detail as GoldTask103?)?.detail = cardTask
                // Counts the cards whose status is 1, so the result ranges from 0 to 4.
                var checkInDays=0
                if (cardTask.units?.status == 1) {
                    checkInDays++
                }
                if (cardTask.tens?.status == 1) {
                    checkInDays++
                }
                if (cardTask.hundreds?.status == 1) {
                    checkInDays++
                }
                if (cardTask.thousands?.status == 1) {
                    checkInDays++
                }
                // Unlike the sum above, the !! assertions here require all four cards to be
                // present.
                val adapter=(target as WelfareDialogHelper).mFragment.turnCardAdapter
                adapter?.updateCards(
                    cardTask.units!!.coin,
                    cardTask.tens!!.coin,
                    cardTask.hundreds!!.coin,
                    cardTask.thousands!!.coin,
                    checkInDays
                )
                // Positions count back from the end. 0 days gives position 4, and 4 days gives
                // position 0.
                val typePosition = 4-checkInDays//对应其在item在列表中的位置
                Log.i("zwt", "typePosition = $typePosition ,schedule =$checkInDays")
                adapter?.items?.get(typePosition)?.state = 3
                adapter?.notifyItemChanged(typePosition)
                // The item just before the state-3 one is set to state 1. With 1 day, position 3
                // becomes state 3 and position 2 becomes state 1. With 4 days, no earlier item
                // exists.
                if (typePosition != 0) {
                    adapter?.items?.get(3-checkInDays)?.state = 1
                    adapter?.notifyItemChanged(3 - checkInDays)
                }
            }

            3 -> {
                val taskResult = result as TaskResult
                val fragment = (target as AverageTaskFragment)
                // Failed results, non-GoldTask data and other detail types are dropped silently.
                if(taskResult.success){
                    val task = taskResult.data
                    if (task is GoldTask) {
                        if (task.detail is GoldTask114) {
                            // bindTask runs first so that taskState reflects the new task before
                            // the two state checks.
                            fragment.bindTask(task)
                            if (fragment.taskState == 4) {
                                // The tip dialog is created once and then reused on later results.
                                if (fragment.tipDialog == null) {
                                    fragment.tipDialog = TipDialog(fragment.requireContext())
                                }
                                fragment.tipDialog?.show()
                            }
                            if (fragment.taskState == 6) {
                                val winGold = (task.detail as? GoldTask114)?.real_award.toString()
                                fragment.goldDialog?.awardText = winGold
                                fragment.goldDialog?.rollingTextView?.setText(winGold)
                                fragment.goldDialog?.mediaPlayer?.start()
                                // Clicks in the gold dialog are routed through a type-6 router
                                // bound to this fragment.
                                fragment.goldDialog?.onClickListener = CallbackRouter(6, fragment)
                                // When goldTask is null, the dialog keeps whatever task it held
                                // before.
                                fragment.goldTask?.let {
                                    fragment.goldDialog?.goldTask = it
                                }
                                fragment.goldDialog?.show()
                            }
                        }
                    }
                }
            }

            else -> {
                val taskResult = result as TaskResult
                val treasureTaskFragment = target as TreasureTaskFragment
                // The toast shows a fixed prefix followed by the reward text, and only when that
                // text is non-empty.
                if (treasureTaskFragment.rewardText.isNotEmpty()) {
                    val toastText= "\u606d\u559c\u60a8\u83b7\u5f97" + treasureTaskFragment.rewardText
                    // Reuse one shared toast instance
                    if (ToastHolder.toast == null) {
                        // The shared toast is created with empty text and a short duration. Both
                        // text and duration are reset on every show.
                        ToastHolder.toast = Toast.makeText(AppHolder.appContext(), "", Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.apply {
                        setText(toastText)
                        duration = Toast.LENGTH_LONG
                        show()
                    }
                }
                val task = taskResult.data
                if (task is GoldTask) {
                    if (task.detail is GoldTask115) {
                        // postValue hands the task to observers on the main thread, so this branch
                        // can run from a background thread.
                        GoldTaskRepository.treasureTaskData.postValue(task)
                    }
                }
            }
        }
    }
}
