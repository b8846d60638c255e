/*
 * Two list modes; Favorite has ordinal 0 and History ordinal 1.
 */
package watch

enum class ContinueMode { Favorite, History }
