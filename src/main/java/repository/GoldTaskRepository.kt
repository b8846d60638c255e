package repository

import androidx.lifecycle.MutableLiveData
import app.ads.ResultCallback
import backend.Backend
import com.bumptech.glide.c
import com.kq.bjmfdj.data.GnTheGetViewModel
import com.kq.bjmfdj.data.GoldBonusCardPer
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.IncomeData
import backend.TaskBackend

/** The gold tasks, one LiveData per task type; loads go through the view model's [GnTheGetViewModel.call]. */
object GoldTaskRepository {
    val tasksData = MutableLiveData<List<GoldTask>>()
    val newUserTaskData = MutableLiveData<GoldTask?>() // 102
    val cardTaskData = MutableLiveData<GoldTask?>() // 103
    val goldData = MutableLiveData<Int>()
    val bonusData = MutableLiveData<GoldBonusCardPer?>()
    val treasureTaskData = MutableLiveData<GoldTask?>() // 115
    val resultData = MutableLiveData<TaskResult?>() // average and lucky results
    val incomeData = MutableLiveData<IncomeData>()

    /** Today's watched seconds as reported (postViewDrama); the timer holds only the unreported rest. */
    @Volatile var watchedSec = 0

    private fun load(): Pair<List<GoldTask>, Int> {
        val t = c.q().token
        watchedSec = Backend.user(t).watched
        return Backend.tasks(t) to Backend.user(t).gold
    }

    private fun show(p: Pair<List<GoldTask>, Int>) {
        goldData.value = p.second
        tasksData.value = p.first
        post(p.first)
    }

    /** Puts each task in its type's LiveData. */
    fun post(list: List<GoldTask>) = list.forEach {
        when (it.type) {
            102 -> newUserTaskData.value = it
            103 -> cardTaskData.value = it
            115 -> treasureTaskData.value = it
        }
    }

    fun refresh(vm: GnTheGetViewModel) = vm.call(::load, ::show)

    /** Checks in; [cb] gets the CardTask after the tasks are posted, then an earned bonus card goes to [bonusData]. */
    fun getCardTask(vm: GnTheGetViewModel, cb: ResultCallback) =
        vm.call({ Triple(Backend.checkIn(c.q().token), Backend.bonusCard(c.q().token), load()) }) {
            show(it.third)
            cb.onResult(it.first)
            bonusData.value = it.second
        }

    /** /gold/complete: the result goes to [cb], else to [resultData]; then the tasks reload. */
    fun completeTask(vm: GnTheGetViewModel, baseId: Int, cb: ResultCallback? = null) =
        vm.call({ Backend.complete(c.q().token, baseId) }) {
            if (cb != null) cb.onResult(it) else resultData.value = it
            refresh(vm)
        }

    /** The lucky draw: the result goes to [resultData], paid or not to [cb]. */
    fun completeLuckyTask(baseId: Int, vm: GnTheGetViewModel, cb: ResultCallback) =
        vm.call({ Backend.complete(c.q().token, baseId) }) {
            resultData.value = it
            cb.onResult(it.success)
        }

    /** [cb] gets a TaskResult with the task of [type]. */
    fun getTask(vm: GnTheGetViewModel, type: Int, cb: ResultCallback) =
        vm.call({ TaskResult(true, TaskBackend.task(c.q().token, type)) }, cb::onResult)

    fun loadIncome(vm: GnTheGetViewModel) = vm.call({ TaskBackend.income(c.q().token) }) { incomeData.value = it }
}
