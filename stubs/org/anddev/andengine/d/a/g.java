// Stand-in for the AndEngine game engine: MoveXModifier.
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public class g extends ValueModifier {
    public g(float duration, float fromX, float toX) {
        super(duration, fromX, toX);
    }

    @Override
    protected void apply(c_2 entity, float x) {
        entity.a(x, entity.f());
    }
}
