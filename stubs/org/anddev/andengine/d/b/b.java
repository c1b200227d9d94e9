// Stand-in for the AndEngine game engine: Line from (x1, y1) to (x2, y2).
package org.anddev.andengine.d.b;

/**
 * The line width is ignored in this stub, whereas AndEngine's Line applies it when drawing.
 */
public class b extends RectangularShape {
    public b(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2 - x1, y2 - y1);
    }

    /** setLineWidth */
    public void f(float lineWidth) {
    }
}
