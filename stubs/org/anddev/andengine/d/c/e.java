// Stand-in for the AndEngine game engine: Scene.ITouchArea.
package org.anddev.andengine.d.c;

public interface e {
    boolean contains(float sceneX, float sceneY);

    float[] convertSceneToLocalCoordinates(float sceneX, float sceneY);

    /** onAreaTouched */
    boolean a(org.anddev.andengine.e.a.a_2 touchEvent, float localX, float localY);
}
