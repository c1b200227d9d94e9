// Stand-in for the AndEngine game engine: EngineOptions.
package org.anddev.andengine.c.c;

public class a_2 {
    private final boolean fullscreen;
    private final b orientation;
    private final org.anddev.andengine.c.c.a.b resolutionPolicy;
    private final org.anddev.andengine.c.a.a_2 camera;

    public a_2(boolean fullscreen, b orientation, org.anddev.andengine.c.c.a.b resolutionPolicy,
            org.anddev.andengine.c.a.a_2 camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    /** setNeedsSound */
    public a_2 a(boolean needsSound) {
        // Both flags are dropped here, whereas in AndEngine they make the engine create its sound
        // manager and, from the next setter, its music manager.
        return this;
    }

    /** setNeedsMusic */
    public a_2 b(boolean needsMusic) {
        return this;
    }

    public boolean isFullscreen() { return fullscreen; }

    public b getScreenOrientation() { return orientation; }

    public org.anddev.andengine.c.a.a_2 getCamera() { return camera; }
}
