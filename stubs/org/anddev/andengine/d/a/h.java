// Stand-in for the AndEngine game engine: ParallelEntityModifier.
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public class h implements IEntityModifier {
    private final IEntityModifier[] modifiers;

    public h(IEntityModifier... modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public Run start() {
        final Run[] runs = new Run[modifiers.length];
        for (int n = 0; n < runs.length; n++) {
            runs[n] = modifiers[n].start();
        }
        return new Run() {
            @Override
            public float step(float seconds, c_2 entity) {
                float used = 0;
                for (Run run : runs) {
                    if (!run.isFinished()) {
                        used = Math.max(used, run.step(seconds, entity));
                    }
                }
                return used;
            }

            @Override
            public boolean isFinished() {
                for (Run run : runs) {
                    if (!run.isFinished()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void restart() {
                for (Run run : runs) {
                    run.restart();
                }
            }
        };
    }
}
