/*
 * Holds one mutable, nullable android.os.Message, null until assigned.
 */
package messaging

import android.os.Message

class MessageHolder {
    var message: Message? = null
}
