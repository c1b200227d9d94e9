// Stand-in for the AndEngine game engine: IUpdateHandler.
package org.anddev.andengine.c.b;

public interface a_2 {
    /** onUpdate */
    void a(float secondsElapsed);

    /** reset */
    void l();
}
