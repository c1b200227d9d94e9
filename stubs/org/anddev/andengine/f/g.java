// Stand-in for the AndEngine game engine: StreamUtils.
package org.anddev.andengine.f;

import java.io.Closeable;
import java.io.IOException;

public class g {
    /** close, quietly; null is ignored. */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                b_2.c("Error closing stream", e);
            }
        }
    }
}
