package compose.support

class SparseLongMap(
    private val size: Int,
    private val keys: LongArray,
    private val array: Array<Any?>,
) {

    /**
     * Keys must be in ascending order. A hit returns its index; a miss returns a negative value.
     */
    private fun keyIndex(key: Long): Int {
        var low = 0
        var high = size - 1
        if (high == -1) return -1
        if (high == 0) {
            val first = keys[0]
            return when {
                first == key -> 0
                first > key -> -2
                else -> -1
            }
        }
        while (low <= high) {
            // low <= high means that either low == 0 or high < size, so low/high is definitely in [0, size)
            val index = ((low + high) ushr 1) // in [0, size)
            val cmp = keys[index] - key
            low = when {
                cmp < 0 -> index + 1 // index is in [0, high], so index + 1 is in [1, size]
                cmp > 0 -> {
                    high = index - 1
                    low // low not changed
                }
                else -> return index // definitely in [0, size)
            }
        }
        // low is in [0, size]
        return -(low + 1)
    }

    operator fun get(key: Long): Any? {
        val index = keyIndex(key)
        // An absent key and a key stored with null both give null.
        return if (index >= 0) array[index] else null
    }

    /**
     * Returns a new map and leaves this one unchanged; entries holding null are dropped from the
     * copy. For example, keys [1, 5] with 3 put become [1, 3, 5].
     */
    fun put(key: Long, value: Any?): SparseLongMap {
        val size = array.count { it != null }
        val newSize = size + 1
        val keys = LongArray(newSize)
        val array = arrayOfNulls<Any>(newSize)
        var outputIndex = 0
        var inputIndex = 0
        if (newSize > 1) {
            // Sort in the key, and its corresponding value
            while (outputIndex < newSize && inputIndex < this.size) {
                val currentKey = this.keys[inputIndex]
                val currentValue = this.array[inputIndex]
                // The first larger key marks the insertion point; the remaining entries are copied
                // below.
                if (currentKey > key) {
                    keys[outputIndex] = key
                    array[outputIndex++] = value
                    break
                }
                if (currentValue != null) { // Copy existing non-null values skipping null ones
                    keys[outputIndex] = currentKey
                    array[outputIndex++] = currentValue
                }
                inputIndex++
            }
            // Extra check in case we made it to the very end without inserting
            if (inputIndex == this.size) {
                keys[size] = key
                array[size] = value
            } else {
                // Copy in remaining keys + values, skipping any nulls
                while (outputIndex < newSize) {
                    val currentKey = this.keys[inputIndex]
                    val currentValue = this.array[inputIndex]
                    if (currentValue != null) {
                        keys[outputIndex] = currentKey
                        array[outputIndex++] = currentValue
                    }
                    inputIndex++
                }
            }
        } else {
            // Otherwise just copy directly
            keys[0] = key
            array[0] = value
        }
        return SparseLongMap(newSize, keys, array)
    }

    /**
     * Changes this map in place and works only on keys already present. It cannot add a key, and
     * writing null keeps the key until the next put drops it.
     */
    fun replace(key: Long, value: Any?): Boolean {
        val index = keyIndex(key)
        if (index < 0) return false
        array[index] = value
        return true
    }
}
