/*
 * Provides one adapter that implements several callback interfaces. Each call casts target to the
 * type that call expects and forwards to it, and type picks the branch. target starts null for
 * type 11 and as an empty list otherwise, and getHandler may replace it. Callers must set target
 * to the matching object before a call, or the cast throws ClassCastException.
 */
package app.ads

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.ui.welfare.average.AverageTaskFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskFragment
import com.kq.bjmfdj.ui.welfare.order.OrderTaskFragment

import app.gold.WelfareDialogHelper
import app.player.NubiaOaidProvider
import check.EnabledCheck
import app.dialog.BonusCardDialog
import dialog.DialogClickListener
import dialog.IncomeDialog
import handler.CachedTypeHandler
import handler.DefaultTypeHandler
import handler.TypeHandler
import handler.TypeHandlerProvider
import app.account.StoreOps
import listener.IncomeDialogClickListener
import repository.GoldTaskRepository
import repository.ViewModelHolder
import app.account.AccountStore
import state.StateHolder
import storage.KeyValueStore
import util.IdChecker

class TaskCallback(val type: Int, var target: Any? = if (type == 11) null else ArrayList<Any>()) : TypeHandlerProvider,
    EnabledCheck, StoreOps, DialogClickListener, ResultCallback, INovCallback<List<*>> {
    override fun getHandler(type: Int): TypeHandler {
        // The type checked here is the parameter, not the property. For 5 it returns
        // DefaultTypeHandler; otherwise a null target is filled with a new CachedTypeHandler,
        // which is reused on later calls.
        return if (type == 5) DefaultTypeHandler else (if (target == null) CachedTypeHandler().also { target = it } else target) as CachedTypeHandler
    }

    override fun onError(error: DJXError) = (target as ListCallback).onError(error.toString())
    override fun isEnabled() = (target as StateHolder).enabled
    override fun getId(): String? = (target as KeyValueStore).getString("clientudid")
    override fun isSame(o1: Any, o2: Any) = IdChecker.isSame(o1 as String, o2 as String)
    override fun isValid(id: Any) = IdChecker.isValid(id as String)
    override fun onPositiveClick(positive: String) {
        when (type) {
            // Type 6 submits only when canSubmit(10) allows it; every other type treats target as
            // InComeFragment.
            6 -> (target as OrderTaskFragment).run { if (canSubmit(10)) submit() }
            else -> (target as InComeFragment).run {
                // The income dialog is created once per fragment and reused. Each click sets
                // withdraw only when currentType is 1, then refreshes before showing.
                if (incomeDialog == null) incomeDialog = IncomeDialog(requireContext()).apply {
                    mode = 2
                    onClickListener = IncomeDialogClickListener(this@run)
                }

                incomeDialog?.apply { withdraw = currentType == 1; refresh() }
                incomeDialog?.show()
            }

        }
    }

    override fun onNegativeClick(negative: String) {
    }

    override fun onResult(data: Any?) {
        when (type) {
            // data must be a Boolean in every branch; type 2 casts it without using the value, so
            // false still shows the card.
            4 -> if (data as Boolean) {
                (target as AverageTaskFragment).apply {
                    goldData?.let { GoldTaskRepository.completeTask(ViewModelHolder.viewModel, it.base_id) }
                }
            }

            2 -> {
                data as Boolean
                (target as WelfareDialogHelper).run {
                    bonusCard?.let { card ->
                        if (bonusCardDialog == null)
                            // The dialog is built once, and bonusCard is reassigned on every call
                            // so the latest card is shown.
                            bonusCardDialog = BonusCardDialog(mFragment.requireContext(), 0).apply { bonusCard = card }
                        bonusCardDialog!!.also { it.bonusCard = card }.show()
                    }
                }
            }

            else -> if (data as Boolean) {
                (target as LuckyTaskFragment).run {
                    // Completion is skipped when the fragment has no activity or goldData is null.
                    if (activity != null) {
                        goldData?.let {
                            GoldTaskRepository.completeLuckyTask(it.base_id, ViewModelHolder.viewModel, NubiaOaidProvider(6))
                        }
                    }
                }
            }
        }
    }

    override fun onSuccess(data: List<*>, others: DJXOthers?) {
        (target as ListCallback).onLoaded(data)
    }

    override fun resolve(data: Any, from: String?, response: AccountStore?): String {
        // Without a response the data is returned as a String. With one, conversion is delegated
        // along with a new TaskCallback of the same type whose target is that response.
        return if (response == null) data as String else response.convert(data as String, from, TaskCallback(type, response)) as String
    }

    override fun saveId(id: Any) = (target as KeyValueStore).putString("clientudid", id as String)
}
