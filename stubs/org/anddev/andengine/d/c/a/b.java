// Stand-in for the AndEngine game engine: ColorBackground.
package org.anddev.andengine.d.c.a;

/**
 * The colour is dropped, whereas AndEngine's ColorBackground keeps it and clears the screen with
 * it.
 */
public class b implements IBackground {
    public b(float red, float green, float blue) {
        this(red, green, blue, 1);
    }

    public b(float red, float green, float blue, float alpha) {
    }
}
