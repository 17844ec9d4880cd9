package app.keyboard

/** Two infos are equal when their open state matches; the height is not compared. */
class KeyboardInfo(val open: Boolean, val height: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses never compare equal to a KeyboardInfo, since the runtime classes must match.
        if (javaClass != other?.javaClass) return false

        other as KeyboardInfo

        // Equality ignores height, so an ObservableValue holding these reports only open or closed
        // flips, not height changes.
        return open == other.open
    }

    override fun hashCode(): Int {
        return open.hashCode()
    }

    override fun toString(): String {
        return "KeyboardInfo(open=$open, height=$height)"
    }
}
