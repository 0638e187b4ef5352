/*
 * Creates or reuses composable lambda holders, builds bit masks per index, and checks whether a
 * slot can be reused.
 */
package compose.support

import runtime.Composer
import runtime.ScopeSlot
import runtime.Slot

fun rememberComposableLambda(
    composer: Composer,
    key: Int,
    tracked: Boolean,
    block: Any,
): ComposableLambda {
    composer.startGroup(key)
    val remembered = composer.rememberedValue()
    val lambda: ComposableLambdaImpl
    // The first pass stores a new instance in the remembered slot; later passes reuse it and only
    // swap in the new block.
    if (remembered === Composer.Companion.emptyValue()) {
        lambda = ComposableLambdaImpl(key, tracked)
        composer.updateRememberedValue(lambda)
    } else {
        lambda = remembered as ComposableLambdaImpl
    }
    lambda.update(block)
    composer.endGroup()
    return lambda
}

fun composableLambdaInstance(
    key: Int,
    tracked: Boolean,
    block: Any,
): ComposableLambda {
    return ComposableLambdaImpl(key, tracked).apply {
        this.update(block)
    }
}

fun shiftUpByIndex(value: Int, index: Int): Int {
    // The shift is 3 bits per index plus one, cycling every 10 indexes: index 2 shifts by 7, so
    // bitMaskUpAt(2) is 128.
    return value shl (index % 10 * 3 + 1)
}

fun bitMaskUpAt(index: Int): Int = shiftUpByIndex(1, index)

fun bitMaskDownAt(index: Int): Int = shiftUpByIndex(2, index)

/**
 * A null receiver always matches; any receiver that is not a ScopeSlot never does.
 */
fun Slot?.canReuseSlot(other: Slot): Boolean = when (this) {
    null -> true
    is ScopeSlot ->
        other is ScopeSlot && (!composing || this == other || gen == other.gen)
    else -> false
}
