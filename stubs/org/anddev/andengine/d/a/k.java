// Stand-in for the AndEngine game engine: SequenceEntityModifier.
package org.anddev.andengine.d.a;

import org.anddev.andengine.d.c_2;

public class k implements IEntityModifier {
    private final IEntityModifier[] modifiers;

    public k(IEntityModifier... modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public Run start() {
        final Run[] runs = new Run[modifiers.length];
        for (int n = 0; n < runs.length; n++) {
            runs[n] = modifiers[n].start();
        }
        return new Run() {
            private int index;

            @Override
            public float step(float seconds, c_2 entity) {
                float used = 0;
                while (index < runs.length) {
                    used += runs[index].step(seconds - used, entity);
                    if (!runs[index].isFinished()) {
                        break;
                    }
                    index++;
                }
                return used;
            }

            @Override
            public boolean isFinished() {
                return index >= runs.length;
            }

            @Override
            public void restart() {
                index = 0;
                for (Run run : runs) {
                    run.restart();
                }
            }
        };
    }
}
