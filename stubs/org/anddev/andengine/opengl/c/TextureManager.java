// Stand-in for the AndEngine game engine: TextureManager, tracks loaded textures (nothing reaches GL).
package org.anddev.andengine.opengl.c;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {
    private final Set<a_2> loaded = new LinkedHashSet<>();

    /** loadTexture; false when it was already loaded */
    public synchronized boolean a(a_2 texture) {
        return loaded.add(texture);
    }

    /** loadTextures */
    public void a(a_2... textures) {
        for (a_2 texture : textures) {
            a(texture);
        }
    }

    /** unloadTexture; false when it was not loaded */
    public synchronized boolean b(a_2 texture) {
        return loaded.remove(texture);
    }

    /** unloadTextures */
    public void b(a_2... textures) {
        for (a_2 texture : textures) {
            b(texture);
        }
    }
}
