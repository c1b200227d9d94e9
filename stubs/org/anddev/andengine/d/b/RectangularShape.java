// Stand-in for the AndEngine game engine: RectangularShape, the base of lines, rectangles and sprites; a touch area.
package org.anddev.andengine.d.b;

public abstract class RectangularShape extends org.anddev.andengine.d.a_2 implements org.anddev.andengine.d.c.e {
    /**
     * The size is fixed here, whereas AndEngine's shapes can be resized with setWidth and
     * setHeight.
     */
    private final float width, height;

    protected RectangularShape(float x, float y, float width, float height) {
        super(x, y);
        this.width = width;
        this.height = height;
        setRotationCenter(width / 2, height / 2);
        setScaleCenter(width / 2, height / 2);
    }

    /** getWidth, getHeight */
    public float F() { return width; }

    public float E() { return height; }

    /** getWidthScaled, getHeightScaled */
    public float H() { return width * h(); }

    public float I() { return height * i(); }

    /** onAreaTouched; not handled by default. */
    @Override
    public boolean a(org.anddev.andengine.e.a.a_2 touchEvent, float localX, float localY) {
        return false;
    }

    @Override
    public boolean contains(float sceneX, float sceneY) {
        float[] local = convertSceneToLocalCoordinates(sceneX, sceneY);
        return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
    }
}
