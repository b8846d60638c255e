package app.core

/** The task type TypedHolder type 3 holds; no member is used. */
interface CheckTask
