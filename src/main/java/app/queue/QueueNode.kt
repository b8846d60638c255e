/*
 * A singly linked node; a null next ends the chain.
 */
package app.queue

class QueueNode {
    var next: QueueNode? = null
}
