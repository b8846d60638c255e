package com.kq.bjmfdj.data

/** Fields every gold task has. */
open class GoldBaseData(var base_id: Int = 0, var base_ad_id: String? = null)

/** One task row; [detail] by [type]: 101 Pair<GoldTask101Per, GoldTask101Per?>, 102 GoldTask102Per, 103 GoldTask103, 112-114 GoldTask114, 115 GoldTask115. */
class GoldTask(base_id: Int, base_ad_id: String?, val type: Int, var detail: Any?) : GoldBaseData(base_id, base_ad_id)

/** Daily watch stage: [duration] seconds watched today pays [award]. */
class GoldTask101Per(val duration: Int, val award: Int)

/** New-user reward; status 3 = taken. */
class GoldTask102Per(val award: Int, val status: Int)

/** Check-in card: [schedule] = the card's gold. */
class GoldTask103(var schedule: Int, var detail: CardTask?)

class GoldBonusCardPer(val days: Int, val award: Int)

/** Four digit cards; status 1 = flipped. */
class CardTask(val units: Card?, val tens: Card?, val hundreds: Card?, val thousands: Card?) {
    class Card(val coin: Int, val status: Int)
}
