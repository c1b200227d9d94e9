package vn.calridor.app.funnyphoto;

class ItemState {
    final NewBitmapLoaded owner;

    public TouchSprite image;
    public ImageTransform frame;
    public int mode;
    public int type;
    public float scaleX;
    public float scaleY;

    ItemState(NewBitmapLoaded owner) {
        this.owner = owner;
        mode = 2;
    }
}
