// Stand-in for Toro 3 (im.ene.toro3:toro) ToroUtil: that library is not served by the package
// registries reachable here. Only the member that the app calls is written.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The share of the player's view that is visible on screen inside the container, from 0 (not
     * visible) to 1 (all visible).
     */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent container) {
        View playerView = player.getPlayerView();
        if (playerView == null || container == null) {
            return 0f;
        }
        Rect drawRect = new Rect();
        playerView.getDrawingRect(drawRect);
        int drawArea = drawRect.width() * drawRect.height();
        if (drawArea <= 0) {
            return 0f;
        }
        Rect playerRect = new Rect();
        if (!playerView.getGlobalVisibleRect(playerRect)) {
            return 0f;
        }
        // Toro's own version measures only the player's global visible rect and ignores the
        // container. This clipping to the container's visible rect is extra and can give a smaller
        // share.
        if (container instanceof View) {
            Rect containerRect = new Rect();
            if (!((View) container).getGlobalVisibleRect(containerRect) || !playerRect.intersect(containerRect)) {
                return 0f;
            }
        }
        return playerRect.width() * playerRect.height() / (float) drawArea;
    }
}
