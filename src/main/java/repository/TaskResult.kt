/*
 * An immutable pair of a success flag and an untyped payload, with value equality.
 */
package repository

data class TaskResult(val success: Boolean, val data: Any?)
