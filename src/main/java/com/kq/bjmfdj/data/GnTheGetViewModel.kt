package com.kq.bjmfdj.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.ResultCallback
import backend.Backend
import backend.DramaBackend
import com.bumptech.glide.c
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.GoldTaskRepository

/** The app's shared view model (ViewModelHolder); its calls go to the backend and deliver on the main thread. */
class GnTheGetViewModel : ViewModel() {
    private val lists = HashMap<String, MutableLiveData<ArrayList<Any>?>>()

    fun listLiveData(key: String): MutableLiveData<ArrayList<Any>?> = lists.getOrPut(key) { MutableLiveData() }

    /** Watched seconds count toward the daily award when signed in. */
    fun postViewDrama(info: PostViewDramaInfo) = info.duration.let { sec -> // read now: the manager reuses info
        call({ if (c.q().a) DramaBackend.view(c.q().token, sec) }) { GoldTaskRepository.refresh(this) }
    }

    fun postDramaHistory(info: PostDramaHistoryInfo) = call({ DramaBackend.addHistory(c.q().token, info) }) {}

    fun recordSearch(keyword: String) = call({ DramaBackend.search(c.q().token, keyword) }) {}

    /** Runs [work] off the main thread, then [done] on it, never within the caller. */
    fun <T> call(work: () -> T, done: (T) -> Unit) = viewModelScope.launch(Dispatchers.IO) { work().let { withContext(Dispatchers.Main) { done(it) } } }

    /** Takes the bonus card of [days] check-in days. */
    suspend fun receiveReward(days: Int, cb: ResultCallback) {
        cb.onResult(withContext(Dispatchers.IO) { Backend.receiveReward(c.q().token, days) })
        GoldTaskRepository.refresh(this)
    }

    /** Reloads the tasks of one scene (base id or type). */
    fun postTask(scene: Int) = call({ Backend.tasks(c.q().token).filter { it.base_id == scene || it.type == scene } }) {
        GoldTaskRepository.post(it)
    }

    /** type "1" Alipay, "2" WeChat; answers true when signed in. */
    fun login(type: String, code: String, cb: ResultCallback?) = call({ Backend.login(type, code) }) {
        c.q().apply { token = it; this.type = type; account = it.take(11); a = true }
        cb?.onResult(true)
        GoldTaskRepository.refresh(this)
    }

    fun bindAccount(type: String, code: String, cb: ResultCallback?) =
        call({ Backend.bind(c.q().token, type, code) }) { cb?.onResult(it); GoldTaskRepository.loadIncome(this) }

    /** Closes the account ([phone] names it for phone accounts) and signs out. */
    fun logout(phone: String?, cb: ResultCallback?) = call({ Backend.logout(c.q().token) }) {
        c.q().apply { token = null; type = null; account = null; a = false }
        cb?.onResult(it)
        GoldTaskRepository.refresh(this)
    }

    /** /gold/exchange: type 0 gold to cash, 1 cash to the bound Alipay; [cb] gets success, the income reloads. */
    fun exchange(type: Int, cb: ResultCallback?) = call({ backend.TaskBackend.exchange(c.q().token, type) }) {
        cb?.onResult(it)
        GoldTaskRepository.loadIncome(this)
    }
}
