package dialog

/** The one dialog button listener; each side gets a text: the dialog's message or, for BonusCardDialog's positive, its days. */
interface DialogClickListener {
    fun onPositiveClick(positive: String)
    fun onNegativeClick(negative: String)
}
