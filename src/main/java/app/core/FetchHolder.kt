package app.core

/** Holds the fetch instance's handler. */
class FetchHolder(val handler: Any?)
