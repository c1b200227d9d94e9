// Stand-in for the AndEngine game engine: Scene.IOnSceneTouchListener.
package org.anddev.andengine.d.c;

public interface d {
    /** onSceneTouchEvent */
    boolean a(b scene, org.anddev.andengine.e.a.a_2 touchEvent);
}
