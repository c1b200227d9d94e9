// Stand-in for the AndEngine game engine: Rectangle.
package org.anddev.andengine.d.b;

public class c extends RectangularShape {
    public c(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
