// Stand-in for the AndEngine game engine: BitmapTextureAtlas, the list of sources placed on it (no GL upload).
package org.anddev.andengine.opengl.c.a.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 implements org.anddev.andengine.opengl.c.a_2 {
    /** A source and where it sits on the atlas. */
    public record Placement(org.anddev.andengine.opengl.c.a.a.a.c source, int x, int y) {
    }

    private final int width, height;
    private final org.anddev.andengine.opengl.c.f options;
    private final List<Placement> placements = new CopyOnWriteArrayList<>();

    public a_2(int width, int height, org.anddev.andengine.opengl.c.f options) {
        // No power-of-two check, unlike AndEngine's constructor.
        this.width = width;
        this.height = height;
        this.options = options;
    }

    public void addSource(org.anddev.andengine.opengl.c.a.a.a.c source, int x, int y) {
        // Unlike AndEngine, sources outside the atlas are not rejected.
        placements.add(new Placement(source, x, y));
    }

    public List<Placement> getPlacements() {
        return placements;
    }

    /** clearTextureAtlasSources */
    public void h() {
        placements.clear();
    }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }
}
