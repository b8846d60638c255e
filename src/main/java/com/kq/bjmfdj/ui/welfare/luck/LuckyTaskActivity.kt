/*
 * Opens the lucky draw page whatever the page extra says, by overriding page().
 */
package com.kq.bjmfdj.ui.welfare.luck

import com.kq.bjmfdj.ui.welfare.TaskActivity

class LuckyTaskActivity : TaskActivity() {
    override fun page() = LuckyTaskFragment()
}
