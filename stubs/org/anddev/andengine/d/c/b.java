// Stand-in for the AndEngine game engine: Scene, with touch-area dispatch, binding and the scene touch listener.
package org.anddev.andengine.d.c;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.d.c.a.IBackground;

/**
 * setBackground drops its argument, whereas AndEngine's Scene draws its background each frame.
 */
public class b extends org.anddev.andengine.d.a_2 {
    private final List<e> touchAreas = new CopyOnWriteArrayList<>();
    private final Map<Integer, e> boundAreas = new ConcurrentHashMap<>();
    private d sceneTouchListener;
    private boolean frontToBack, bindingEnabled;

    /** setBackground */
    public void a(IBackground background) {
    }

    public List<e> getTouchAreas() {
        return touchAreas;
    }

    /** setOnAreaTouchTraversalFrontToBack */
    public void z() {
        frontToBack = true;
    }

    /** setOnSceneTouchListener */
    public void a(d listener) {
        sceneTouchListener = listener;
    }

    /** setTouchAreaBindingEnabled */
    public void b(boolean enabled) {
        bindingEnabled = enabled;
        if (!enabled) {
            boundAreas.clear();
        }
    }

    /** registerTouchArea */
    public void a(e area) {
        touchAreas.add(area);
    }

    /** unregisterTouchArea */
    public void b(e area) {
        touchAreas.remove(area);
        boundAreas.values().remove(area);
    }

    /**
     * A bound area gets its pointer's MOVE/UP first; then each registered area that contains the point, back to
     * front (front to back after z()), until one returns true; then the scene touch listener.
     */
    public boolean onSceneTouchEvent(org.anddev.andengine.e.a.a_2 event) {
        // AndEngine's Scene first offers the event to a child scene, but this one has no child
        // scene.
        int action = event.e();
        float x = event.b(), y = event.c();
        if (bindingEnabled && action != 0) {
            e bound = action == 1 || action == 3 ? boundAreas.remove(event.d()) : boundAreas.get(event.d());
            if (bound != null && touch(bound, event, x, y)) {
                return true;
            }
        }
        Object[] areas = touchAreas.toArray();
        for (int n = 0; n < areas.length; n++) {
            e area = (e) areas[frontToBack ? areas.length - 1 - n : n];
            if (area.contains(x, y) && touch(area, event, x, y)) {
                if (bindingEnabled && action == 0) {
                    boundAreas.put(event.d(), area);
                }
                return true;
            }
        }
        return sceneTouchListener != null && sceneTouchListener.a(this, event);
    }

    private static boolean touch(e area, org.anddev.andengine.e.a.a_2 event, float x, float y) {
        float[] local = area.convertSceneToLocalCoordinates(x, y);
        return area.a(event, local[0], local[1]);
    }
}
