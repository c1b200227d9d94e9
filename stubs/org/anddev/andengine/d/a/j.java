// Stand-in for the AndEngine game engine: ScaleModifier.
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public class j extends ValueModifier {
    public j(float duration, float fromScale, float toScale) {
        super(duration, fromScale, toScale);
    }

    @Override
    protected void apply(c_2 entity, float scale) {
        entity.c(scale, scale);
    }
}
