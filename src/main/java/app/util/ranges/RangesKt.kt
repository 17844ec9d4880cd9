package app.util.ranges

import kotlin.collections.intersect
import kotlin.ranges.IntRange

/**
 * True только если диапазоны перекрываются.
 */
infix fun IntRange.intersects(other: IntRange) = this.intersect(other).isNotEmpty()
