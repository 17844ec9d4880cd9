/*
 * Builds its tables from StreamType ordinals in the static initializer, so they are filled before
 * any field is first read and match the enum's declaration order at run time.
 */
package app.livestream.listener;

import app.livestream.listener.model.status.StreamType;

/**
 * Five identical tables over StreamType, one per switch, each giving OFF the label 1 and STANDBY
 * the label 2; every other state reads as 0.
 */
public final class PowerStateSwitchMaps {
    /**
     * Sized by values().length, so any StreamType constant not listed gets a zero slot instead of
     * an out-of-bounds index.
     */
    public static final int[] $SwitchMap$w$a$b$l$d$c$l$o$a$b = new int[StreamType.values().length];
    public static final int[] $SwitchMap$w$a$b$l$d$c$l$o$a$b$;
    public static final int[] $SwitchMap$w$a$b$l$d$c$l$o$a$b$$;
    public static final int[] $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$;
    public static final int[] $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$$;

    static {
        $SwitchMap$w$a$b$l$d$c$l$o$a$b[StreamType.OFF.ordinal()] = 1;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b[StreamType.STANDBY.ordinal()] = 2;
        // Each later table is a separate array, so a write to one leaves the others unchanged even
        // though their contents match.
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$ = new int[StreamType.values().length];
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$[StreamType.OFF.ordinal()] = 1;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$[StreamType.STANDBY.ordinal()] = 2;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$ = new int[StreamType.values().length];
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$[StreamType.OFF.ordinal()] = 1;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$[StreamType.STANDBY.ordinal()] = 2;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$ = new int[StreamType.values().length];
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$[StreamType.OFF.ordinal()] = 1;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$[StreamType.STANDBY.ordinal()] = 2;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$$ = new int[StreamType.values().length];
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$$[StreamType.OFF.ordinal()] = 1;
        $SwitchMap$w$a$b$l$d$c$l$o$a$b$$$$[StreamType.STANDBY.ordinal()] = 2;
    }
}
