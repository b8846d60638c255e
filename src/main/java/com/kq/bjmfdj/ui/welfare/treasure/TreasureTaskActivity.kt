/*
 * Opens the treasure page instead of the one the page extra names, by overriding page().
 */
package com.kq.bjmfdj.ui.welfare.treasure

import com.kq.bjmfdj.ui.welfare.TaskActivity

class TreasureTaskActivity : TaskActivity() {
    override fun page() = TreasureTaskFragment()
}
