// Stand-in for the AndEngine game engine: ITimerCallback.
package org.anddev.andengine.c.b.b;

public interface a {
    /** onTimePassed */
    void a(b timerHandler);
}
