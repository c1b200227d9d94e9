// Stand-in for the AndEngine game engine: SpriteBackground.
package org.anddev.andengine.d.c.a;

public class e implements IBackground {
    private final org.anddev.andengine.d.e.d sprite;

    public e(org.anddev.andengine.d.e.d sprite) {
        this.sprite = sprite;
    }
}
