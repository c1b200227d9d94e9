// Stand-in for the AndEngine game engine: EngineOptions.ScreenOrientation.
package org.anddev.andengine.c.c;

public enum b {
    LANDSCAPE, PORTRAIT
}
