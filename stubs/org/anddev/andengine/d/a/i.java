// Stand-in for the AndEngine game engine: RotationModifier.
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public class i extends ValueModifier {
    public i(float duration, float fromRotation, float toRotation) {
        super(duration, fromRotation, toRotation);
    }

    @Override
    protected void apply(c_2 entity, float rotation) {
        entity.b(rotation);
    }
}
