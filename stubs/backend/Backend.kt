// Stand-in for the app's backend server: one in-process object with per-user state (users, gold ledger, tasks,
// check-in cards, bonus days); no HTTP, every answer computed from its input. Callers run it off the main thread.
package backend

import app.holder.AdInitializer
import com.kq.bjmfdj.data.CardTask
import com.kq.bjmfdj.data.GoldBonusCardPer
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask101Per
import com.kq.bjmfdj.data.GoldTask102Per
import com.kq.bjmfdj.data.GoldTask103
import repository.TaskResult
import java.security.MessageDigest
import java.util.TimeZone

/** Types 112/113/114/115 (task screens) are TaskBackend's: `detail(u: User, b: Base): Any?` (null = hidden) and
 *  `complete(u: User, b: Base): Boolean` (pay through [award]); [complete] counts [User.done]/[User.last]. */
object Backend {
    class Entry(val time: Long, val gold: Int, val note: String)

    /** A task definition: [award] gold, [limit] completions a day. */
    class Base(val id: Int, val type: Int, val award: Int, val limit: Int, val adId: String?)

    class User(val uid: String, val type: String) {
        val account get() = uid.take(11)
        var gold = 0
        var cash = 0 // fen
        var alipay: String? = null
        var vip = false
        val ledger = ArrayList<Entry>()
        var day = 0L
        val done = HashMap<Int, Int>() // completions today by base id
        val last = HashMap<Int, Long>() // last completion time by base id
        var watched = 0 // seconds today
        var stage = 0 // daily-watch stages paid today
        var gift = false // new-user reward taken
        var round = 0 // check-in card round
        var flipped = 0
        var checkDay = -1L
        var streak = 0
        val bonus = HashSet<Int>()
    }

    val users = HashMap<String, User>()
    val bases = listOf(
        Base(1, 101, 0, 0, null), Base(2, 102, 500, 1, null), Base(3, 103, 0, 0, null),
        Base(4, 112, 1000, 1, null), Base(5, 115, 50, 24, null),
        Base(6, 114, 30, 10, AdInitializer.REWARD_CODE_ID), Base(7, 113, 20, 20, AdInitializer.REWARD_CODE_ID)
    )
    private val stages = listOf(300 to 30, 900 to 60, 1800 to 90, 3600 to 120)
    private val bonusDays = listOf(3, 7)

    fun today(): Long = System.currentTimeMillis().let { (it + TimeZone.getDefault().getOffset(it)) / 86_400_000L }

    fun sha1(s: String) = MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The token's user (a guest for none); daily counters start again each day. */
    @Synchronized
    fun user(token: String?): User = users.getOrPut(token ?: "") { User(token ?: "", "") }.apply {
        if (day != today()) { day = today(); done.clear(); watched = 0; stage = 0 }
    }

    /** Returns the token (the uid). */
    @Synchronized
    fun login(type: String, code: String): String = sha1(type + code).also { users.getOrPut(it) { User(it, type) } }

    @Synchronized
    fun logout(token: String?) = users.remove(token ?: "") != null

    @Synchronized
    fun bind(token: String?, type: String, code: String): Boolean {
        val u = users[token ?: ""] ?: return false
        u.alipay = sha1(type + code).take(16)
        return true
    }

    @Synchronized
    fun award(u: User, gold: Int, note: String) {
        u.gold += gold
        u.ledger.add(Entry(System.currentTimeMillis(), gold, note))
    }

    fun base(id: Int) = bases.firstOrNull { it.id == id }

    @Synchronized
    fun tasks(token: String?): List<GoldTask> = user(token).let { u -> bases.mapNotNull { task(u, it) } }

    /** One task row; the task screens' types come from TaskBackend.detail. */
    @Synchronized
    fun task(u: User, b: Base): GoldTask? = when (b.type) {
        101 -> if (u.stage < stages.size) Pair(per(u.stage), if (u.stage > 0) per(u.stage - 1) else null) else null
        102 -> GoldTask102Per(b.award, if (u.gift) 3 else 1)
        103 -> card(u).let { GoldTask103(it.units!!.coin + it.tens!!.coin * 10 + it.hundreds!!.coin * 100 + it.thousands!!.coin * 1000, it) }
        else -> TaskBackend.detail(u, b)
    }?.let { GoldTask(b.id, b.adId, b.type, it) }

    private fun per(i: Int) = GoldTask101Per(stages[i].first, stages[i].second)

    /** /gold/complete: pays the task and answers its new row. */
    @Synchronized
    fun complete(token: String?, baseId: Int): TaskResult {
        val u = user(token)
        val b = base(baseId) ?: return TaskResult(false, null)
        val ok = when (b.type) {
            101 -> (u.stage < stages.size && u.watched >= stages[u.stage].first).also {
                if (it) award(u, stages[u.stage++].second, "daily watch")
            }
            102 -> !u.gift && u.uid.isNotEmpty() && run { u.gift = true; award(u, b.award, "new user"); true }
            103 -> false
            else -> TaskBackend.complete(u, b)
        }
        if (ok) { u.done[b.id] = (u.done[b.id] ?: 0) + 1; u.last[b.id] = System.currentTimeMillis() }
        return TaskResult(ok || b.type == 114, task(u, b)) // the average task at its limit: its row (status 4)
    }

    /** The card of this round; digits follow from the uid and round, status 1 = flipped. */
    fun card(u: User): CardTask {
        val h = sha1(u.uid + u.round)
        val c = List(4) { CardTask.Card((h[it].digitToInt(16) % if (it == 3) 2 else 10), if (it < u.flipped) 1 else 0) }
        return CardTask(c[0], c[1], c[2], c[3])
    }

    /** /gold/card: flips the next card once a day and pays its digit at its place. */
    @Synchronized
    fun checkIn(token: String?): CardTask {
        val u = user(token)
        val t = today()
        if (u.uid.isNotEmpty() && u.checkDay != t) {
            if (u.flipped == 4) { u.round++; u.flipped = 0 }
            u.streak = if (u.checkDay == t - 1) u.streak + 1 else 1
            u.checkDay = t
            val c = card(u).run { listOf(units, tens, hundreds, thousands) }[u.flipped]!!
            award(u, c.coin * listOf(1, 10, 100, 1000)[u.flipped++], "check-in")
        }
        return card(u)
    }

    /** The bonus card the check-in streak has earned and not yet taken. */
    @Synchronized
    fun bonusCard(token: String?): GoldBonusCardPer? =
        user(token).let { u -> bonusDays.firstOrNull { u.streak >= it && it !in u.bonus } }?.let { GoldBonusCardPer(it, it * 100) }

    /** /gold/reward{days}. */
    @Synchronized
    fun receiveReward(token: String?, days: Int): Boolean {
        val u = user(token)
        if (days !in bonusDays || u.streak < days || !u.bonus.add(days)) return false
        award(u, days * 100, "bonus card")
        return true
    }
}
