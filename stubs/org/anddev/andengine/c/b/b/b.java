// Stand-in for the AndEngine game engine: TimerHandler, fires its callback once after the given seconds.
package org.anddev.andengine.c.b.b;

import org.anddev.andengine.c.b.a_2;

public class b implements a_2 {
    private final float seconds;
    private final a callback;
    private float elapsed;
    private boolean fired;

    public b(float seconds, a callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    @Override
    public void a(float secondsElapsed) {
        if (fired) {
            return;
        }
        elapsed += secondsElapsed;
        if (elapsed >= seconds) {
            fired = true;
            callback.a(this);
        }
    }

    @Override
    public void l() {
        elapsed = 0;
        fired = false;
    }
}
