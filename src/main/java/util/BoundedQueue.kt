package util

/**
 * FIFO queue holding at most [capacity] items; when full, new items are dropped.
 */
class BoundedQueue<T>(private val capacity: Int) {
    private val items = ArrayDeque<T>()

    /** Adds [item] at the tail; false when the queue is full and the item was dropped. */
    fun add(item: T): Boolean {
        if (items.size >= capacity) return false
        items.addLast(item)
        return true
    }

    fun poll(): T? = items.removeFirstOrNull()

    fun isNotEmpty(): Boolean = items.isNotEmpty()
}
