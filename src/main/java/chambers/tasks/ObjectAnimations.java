/*
 * Returns the animation ID playing on a tile object, or -1. Only a GameObject whose renderable is
 * a DynamicObject with a non-null Animation yields a real ID, and every other path returns the
 * value the static initializer seeds into fallbackValues.
 */
package chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class ObjectAnimations {

    private static int[] fallbackValues;

    static {
        initFallbackValues();
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initFallbackValues() {
        fallbackValues = new int[1];
        fallbackValues[0] = -1; // fallback animation ID
    }

    public static int getAnimationId(TileObject object) {
        // Any TileObject that is not a GameObject makes this cast throw ClassCastException, while
        // null passes the cast and ends at the -1 fallback.
        GameObject gameObject = (GameObject) object;

        if (isNotNull(gameObject)) {
            boolean isDynamic = gameObject.getRenderable() instanceof DynamicObject;
            if (isNonZero(isDynamic ? 1 : 0)) {
                Animation animation = ((DynamicObject) gameObject.getRenderable()).getAnimation();

                if (isNotNull(animation)) {
                    return animation.getId();
                }
            }
        }

        return fallbackValues[0];
    }
}
