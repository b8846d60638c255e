package app.ads

/** Content kinds; the ordinal is the MainActivity tab. */
enum class MainTab { DJ, Story }
