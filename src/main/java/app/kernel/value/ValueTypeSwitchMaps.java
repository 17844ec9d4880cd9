/*
 * Two lookup tables keyed by ValueType ordinal, both filled once when the class loads. The first
 * labels only DATE, as 1. The second labels DATE as 1 and URL as 2. Every other type reads 0 in
 * both.
 */
package app.kernel.value;

import uk.co.valroro.disciple.core.kernel.model.value.ValueType;

public final class ValueTypeSwitchMaps {
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$ValueType = new int[ValueType.values().length];
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$ValueType$;

    static {
        $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$ValueType[ValueType.DATE.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$ValueType$ = new int[ValueType.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$ValueType$[ValueType.DATE.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$ValueType$[ValueType.URL.ordinal()] = 2;
    }
}
