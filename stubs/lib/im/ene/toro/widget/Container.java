// Stand-in for Toro 3 (im.ene.toro3:toro) widget.Container: that library is not served by the
// package registries reachable here. The app uses it only as the list that holds ToroPlayer items,
// so it is a plain RecyclerView.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class Container extends RecyclerView {

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
