package app.ads

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.ui.welfare.average.AverageTaskFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskFragment
import com.kq.bjmfdj.ui.welfare.order.OrderTaskFragment

import app.gold.WelfareDialogHelper
import check.EnabledCheck
import dialog.BonusCardDialog
import dialog.ConfirmListener
import dialog.IncomeDialog
import handler.CachedTypeHandler
import handler.DefaultTypeHandler
import handler.TypeHandler
import handler.TypeHandlerProvider
import identity.IdStore
import listener.IncomeDialogClickListener
import novel.NovelLoadCallback
import repository.GoldTaskRepository
import repository.ViewModelHolder
import resolve.ResolveSource
import resolve.ValueResolver
import state.FeatureFlag
import storage.PreferenceStore
import util.IdChecker

class TaskCallback(val type: Int, var target: Any? = if (type == 11) null else ArrayList<Any>()) : TypeHandlerProvider,
    EnabledCheck, IdStore, ConfirmListener, ValueResolver, ResultCallback, INovCallback<List<*>> {
    override fun getHandler(type: Int): TypeHandler {
        return if (type == 5) DefaultTypeHandler else (if (target == null) CachedTypeHandler().also { target = it } else target) as CachedTypeHandler
    }

    override fun onError(error: DJXError) = (target as NovelLoadCallback).onError(error.toString())
    override fun isEnabled() = (target as FeatureFlag).enabled
    override fun getId(): String = (target as PreferenceStore).getString("clientudid")
    override fun isSame(o1: Any, o2: Any) = IdChecker.isSame(o1 as String, o2 as String)
    override fun isValid(id: Any) = IdChecker.isValid(id as String)
    override fun onPositiveClick(positive: String) {
        when (type) {
            6 -> (target as OrderTaskFragment).run { if (canSubmit(10)) submit() }
            else -> (target as InComeFragment).run {
                if (incomeDialog == null) incomeDialog = IncomeDialog(requireContext()).apply {
                    mode = 2
                    onClickListener = IncomeDialogClickListener(this@run)
                }

                incomeDialog?.apply { active = currentType == 1; refresh() }
                incomeDialog?.show()
            }

        }
    }

    override fun onNegativeClick(negative: String) {
    }

    override fun onResult(data: Any?) {
        when (type) {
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
                            bonusCardDialog = BonusCardDialog(mFragment.requireContext(), 0).apply { bonusCard = card }
                        bonusCardDialog!!.also { it.bonusCard = card }.show()
                    }
                }
            }

            else -> if (data as Boolean) {
                (target as LuckyTaskFragment).run {
                    if (activity != null) {
                        goldData?.let {
                            GoldTaskRepository.completeLuckyTask(it.base_id, ViewModelHolder.viewModel, RewardCallback(6))
                        }
                    }
                }
            }
        }
    }

    override fun onSuccess(data: List<*>, others: DJXOthers?) {
        (target as NovelLoadCallback).onLoaded(data)
    }

    override fun resolve(data: Any, from: String?, response: ResolveSource?): String {
        return if (response == null) data as String else response.lookup(data as String, from)
    }

    override fun release(id: Any) = (target as PreferenceStore).putString("clientudid", id as String)
}
