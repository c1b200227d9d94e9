// Stand-in for the AndEngine game engine: SpriteBackground.
package org.anddev.andengine.d.c.a;

/**
 * The sprite is dropped, whereas AndEngine's SpriteBackground draws it each frame.
 */
public class e implements IBackground {
    public e(org.anddev.andengine.d.e.d sprite) {
    }
}
