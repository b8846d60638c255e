package watch

/** Marks a host of continue-watch pages. */
interface ContinueListener
