// Stand-in for the AndEngine game engine: LoopEntityModifier (loopCount -1 loops forever). The listeners are
// not supported; the app passes null for both.
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public class e implements IEntityModifier {
    private final int loopCount;
    private final IEntityModifier modifier;

    public e(Object modifierListener, int loopCount, Object loopListener, IEntityModifier modifier) {
        this.loopCount = loopCount;
        this.modifier = modifier;
    }

    @Override
    public Run start() {
        final Run inner = modifier.start();
        return new Run() {
            private int loops;
            private boolean finished;

            @Override
            public float step(float seconds, c_2 entity) {
                float used = 0;
                while (!finished) {
                    float part = inner.step(seconds - used, entity);
                    used += part;
                    if (!inner.isFinished()) {
                        break;
                    }
                    loops++;
                    if (loopCount >= 0 && loops >= loopCount) {
                        finished = true;
                        break;
                    }
                    inner.restart();
                    if (part <= 0 || seconds - used <= 0) {
                        break;
                    }
                }
                return used;
            }

            @Override
            public boolean isFinished() {
                return finished;
            }

            @Override
            public void restart() {
                loops = 0;
                finished = false;
                inner.restart();
            }
        };
    }
}
