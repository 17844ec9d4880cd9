/*
 * Resolves colour names to colour ints. It checks first a map that setColours fills from the
 * server configuration, then a colour resource of the same name looked up in the app's package.
 * The number-based methods turn a number into a ThemeColour name and reuse that lookup. Shapes,
 * text styles and state lists are all built on it. Drawables and attribute ids come from the same
 * lookup of resources by name.
 */
package app.ui.tint;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import uk.co.valroro.theme.style.TextStyle;

/**
 * The app's colours by name ("post_tint", "top_bar_background", ...): the ones the server's
 * configuration sends, else the app's colour resource of the same name. Views styled in XML name a
 * colour by its number in {@link ThemeColour}.
 */
public class CustomTheme {

    /**
     * The theme colours in the order of their numbers; the number of a colour is its ordinal.
     */
    public enum ThemeColour {
        /**
         * The order is meaningful, because XML stores the ordinal: inserting or moving an entry
         * changes what every later number means. For example, 6 is top_bar_background today.
         */
        post_text,
        post_tint,
        post_detail,
        post_background,
        top_bar_text,
        top_bar_tint,
        top_bar_background,
        wall_background,
        wall_tint
    }

    private final Application application;
    /**
     * Filled only through setColours; nothing in this class removes an entry.
     */
    private final Map<String, Integer> colours = new HashMap<>();

    public CustomTheme(Application application) {
        this.application = application;
    }

    /**
     * Takes the configuration's colours; a name sent again replaces the earlier value, names not
     * sent keep theirs.
     */
    public void setColours(List<Pair<String, Integer>> colours) {
        for (Pair<String, Integer> colour : colours) {
            // A pair whose second value is null stores null, and getColor then falls through to
            // the resource lookup.
            this.colours.put(colour.getFirst(), colour.getSecond());
        }
    }

    /**
     * The server's colour of that name, else the colour resource of that name, else null.
     */
    public Integer getColor(String name) {
        Integer colour = colours.get(name);
        if (colour != null) {
            return colour;
        }
        // getIdentifier returns 0 when the app has no colour resource of that name, and the method
        // then returns null.
        int resId = application.getResources().getIdentifier(name, "color", application.getPackageName());
        return resId != 0 ? ContextCompat.getColor(application, resId) : null;
    }

    /**
     * get, colorFor and color all give exactly what getColor(String) gives, null included.
     */
    public Integer get(String name) {
        return getColor(name);
    }

    public Integer colorFor(String name) {
        return getColor(name);
    }

    public Integer color(String name) {
        return getColor(name);
    }

    /**
     * The colour with that number in {@link ThemeColour}; a number out of range throws.
     */
    public int getColor(int number) {
        // For example, 1 looks up "post_tint". If that name resolves to nothing, the null Integer
        // is unboxed to int here and throws NullPointerException.
        return getColor(ThemeColour.values()[number].name());
    }

    /**
     * A rounded shape filled with the colour with that number in {@link ThemeColour}, as a
     * background for a view styled with it; a number out of range throws.
     */
    public Drawable getShape(int number) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radius is 8 dp in pixels: on a screen of density 2.0 the corners get 16 px.
        shape.setCornerRadius(8 * application.getResources().getDisplayMetrics().density);
        // getColor(number) unboxes the colour to int, so a name that resolves to nothing throws
        // here.
        shape.setColor(getColor(number));
        return shape;
    }

    /**
     * The style of the text of that name: the theme's colour of that name.
     */
    public TextStyle textStyle(String name) {
        // The colour passed on is null when the name resolves to neither source.
        return new TextStyle(getColor(name));
    }

    /**
     * The app's drawable of that name, or null.
     */
    public Drawable drawable(String name) {
        // This lookup uses the drawable type, so a colour resource of the same name is not found.
        int resId = application.getResources().getIdentifier(name, "drawable", application.getPackageName());
        return resId != 0 ? AppCompatResources.getDrawable(application, resId) : null;
    }

    public Drawable getDrawable(String name) {
        return drawable(name);
    }

    /**
     * The id of the app's attribute of that name, or 0.
     */
    public int getAttrId(String name) {
        // Returns 0 for an unknown name, the same as getIdentifier.
        return application.getResources().getIdentifier(name, "attr", application.getPackageName());
    }

    /**
     * A new single-colour state list of the colour with that number, so callers may change it.
     */
    public ColorStateList getColorStateList(int number) {
        // ColorStateList.valueOf builds a state list of the one colour for every state.
        return ColorStateList.valueOf(getColor(number));
    }
}
