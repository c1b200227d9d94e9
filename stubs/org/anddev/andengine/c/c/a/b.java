// Stand-in for the AndEngine game engine: FillResolutionPolicy (inert; the surface simply fills its parent).
package org.anddev.andengine.c.c.a;

public class b {
}
