// Stand-in for the AndEngine game engine: IEntityModifier. Modifier objects are shared between entities, so
// each entity that registers one runs it through its own Run (the per-entity progress).
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public interface IEntityModifier {
    Run start();

    abstract class Run {
        /** Advances by up to seconds and returns the seconds it used. */
        public abstract float step(float seconds, c_2 entity);

        public abstract boolean isFinished();

        public abstract void restart();
    }
}
