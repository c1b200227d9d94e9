/*
 * Per-item record on NewBitmapLoaded holding a sprite, its transform, a type, a position, and a
 * mode that starts at 2.
 */
package vn.calridor.app.funnyphoto;

class ItemState {
    final NewBitmapLoaded owner;

    public TouchSprite image;
    public ImageTransform frame;
    public int mode;
    public int type;
    public float posX;
    public float posY;

    ItemState(NewBitmapLoaded owner) {
        this.owner = owner;
        mode = 2;
    }
}
