/*
 * Joins a list of items into one comma-separated name, turning each item into text through the
 * supplied converter.
 */
package uk.co.valroro.model;

import java.util.List;

public class DisplayNames<T> {

    public interface StringConverter<T2> {
        String apply(T2 value);
    }

    public final List<T> displayNames;
    public StringConverter<T> converter;
    public CharSequence displayName;

    public DisplayNames(List<T> displayNames, StringConverter<T> converter) {
        this.displayNames = displayNames;
        this.converter = converter;
    }

    /**
     * Built once and cached, so later changes to the list don't show; items Ann and Bo give "Ann,
     * Bo", and an empty list gives an empty string.
     */
    public CharSequence getDisplayName() {
        if (displayName == null) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (T other : displayNames) {
                if (!first) {
                    builder.append(", ");
                }
                builder.append(converter.apply(other));
                first = false;
            }
            displayName = builder.toString();
        }
        return displayName;
    }

}
