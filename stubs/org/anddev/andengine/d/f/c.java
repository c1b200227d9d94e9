// Stand-in for the AndEngine game engine: FPSLogger (inert: nothing is rendered, so there are no frames to count).
package org.anddev.andengine.d.f;

public class c implements org.anddev.andengine.c.b.a_2 {
    /**
     * AndEngine's FPSLogger logs the frame rate here; this one never logs.
     */
    @Override
    public void a(float secondsElapsed) {
    }

    @Override
    public void l() {
    }
}
