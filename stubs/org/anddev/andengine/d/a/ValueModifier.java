// Stand-in for the AndEngine game engine: base of the single-value modifiers (linear, from -> to over duration).
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public abstract class ValueModifier implements IEntityModifier {
    private final float duration, from, to;

    protected ValueModifier(float duration, float from, float to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    protected abstract void apply(c_2 entity, float value);

    @Override
    public Run start() {
        return new Run() {
            private float elapsed;
            private boolean finished;

            @Override
            public float step(float seconds, c_2 entity) {
                if (finished) {
                    return 0;
                }
                float used = Math.max(0, seconds);
                if (used >= duration - elapsed) {
                    used = duration - elapsed;
                    elapsed = duration;
                    finished = true;
                } else {
                    elapsed += used;
                }
                apply(entity, duration <= 0 ? to : from + (to - from) * elapsed / duration);
                return used;
            }

            @Override
            public boolean isFinished() {
                return finished;
            }

            @Override
            public void restart() {
                elapsed = 0;
                finished = false;
            }
        };
    }
}
