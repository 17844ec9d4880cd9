package app.util.ranges

import o.a0.v_2
import o.h0.d

/**
 * True только если диапазоны перекрываются.
 */
infix fun d.intersects(other: d) = v_2.b(this, other).isNotEmpty()
