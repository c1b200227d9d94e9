// Stand-in for the AndEngine game engine: IBackground (backgrounds are stored, never drawn).
package org.anddev.andengine.d.c.a;

public interface IBackground {
}
