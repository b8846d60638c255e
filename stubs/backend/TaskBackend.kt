// Stand-in for the app's backend server, task-screen part: average/lucky/treasure/order tasks and income, on
// Backend's per-user state.
package backend

import backend.Backend.Base
import backend.Backend.User
import com.kq.bjmfdj.data.GoldTask114
import com.kq.bjmfdj.data.GoldTask115
import com.kq.bjmfdj.data.IncomeData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TaskBackend {
    const val TREASURE_INTERVAL = 10 * 60_000L
    private val won = HashMap<String, Int>() // award just paid, by uid+base id; read once by detail

    private fun doneToday(u: User, b: Base) = u.done[b.id] ?: 0

    /** The next award: the order task's (112) base award as is; others the base award times 1..5, from the uid, day and count. */
    private fun roll(u: User, b: Base) =
        if (b.type == 112) b.award else b.award * (1 + Backend.sha1("${u.uid}/${u.day}/${b.id}/${doneToday(u, b)}")[0].digitToInt(16) % 5)

    private fun wait(u: User, b: Base) = maxOf(0L, (u.last[b.id] ?: 0L) + TREASURE_INTERVAL - System.currentTimeMillis())

    fun detail(u: User, b: Base): Any? {
        val w = won.remove(u.uid + b.id)
        val full = doneToday(u, b) >= b.limit
        return when {
            b.type == 115 -> GoldTask115(if (full) 4 else if (wait(u, b) > 0) 1 else 5, roll(u, b), wait(u, b))
            w != null -> GoldTask114(w, 6, doneToday(u, b), b.limit)
            else -> GoldTask114(roll(u, b), if (!full) 1 else if (b.type == 112) 3 else 4, doneToday(u, b), b.limit)
        }
    }

    fun complete(u: User, b: Base): Boolean {
        if (doneToday(u, b) >= b.limit || b.type == 115 && wait(u, b) > 0) return false
        val g = roll(u, b)
        Backend.award(u, g, mapOf(112 to "order", 113 to "lucky", 114 to "average")[b.type] ?: "treasure")
        won[u.uid + b.id] = g
        return true
    }

    /** The row of the task of this type. */
    fun task(token: String?, type: Int) = synchronized(Backend) {
        Backend.task(Backend.user(token), Backend.bases.first { it.type == type })
    }

    /** /gold/exchange: 0 turns the gold into cash (100 gold = 1 fen), 1 withdraws the cash to the bound Alipay. */
    fun exchange(token: String?, type: Int): Boolean = synchronized(Backend) {
        val u = Backend.user(token)
        val fen = if (type == 0) u.gold / 100 else u.cash
        if (fen <= 0 || type != 0 && u.alipay == null) return false
        if (type == 0) {
            Backend.award(u, -fen * 100, "exchange")
            u.cash += fen
        } else {
            u.cash = 0
            u.ledger.add(Backend.Entry(System.currentTimeMillis(), 0, "withdraw %d.%02d".format(fen / 100, fen % 100)))
        }
        true
    }

    /** /gold/records with the balances. */
    fun income(token: String?): IncomeData = synchronized(Backend) {
        val u = Backend.user(token)
        val f = SimpleDateFormat("MM-dd HH:mm", Locale.US)
        IncomeData(u.gold, u.cash, u.alipay, u.ledger.reversed().map { "${f.format(Date(it.time))}  ${it.note}  ${if (it.gold != 0) "%+d".format(it.gold) else ""}" })
    }
}
