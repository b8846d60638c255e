package com.kq.bjmfdj.data

/** Average (114), lucky (113), order (112) task: status 1 open, 6 just won [real_award], 4 day limit (112: 3 done). */
class GoldTask114(val real_award: Int, val status: Int, val count: Int, val limit: Int)

/** Treasure: status 5 ready to open for [award], 1 wait [wait] ms, 4 day limit. */
class GoldTask115(val status: Int, val award: Int, val wait: Long)

/** Gold, cash in fen, the bound Alipay account and the ledger lines, newest first. */
class IncomeData(val gold: Int, val cash: Int, val alipay: String?, val records: List<String>)
