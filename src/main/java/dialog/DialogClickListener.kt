package dialog

/** The one dialog button listener; each side gets the dialog's text. */
interface DialogClickListener {
    fun onPositiveClick(positive: String)
    fun onNegativeClick(negative: String)
}
