// Stand-in for the AndEngine game engine: IEntity.
package org.anddev.andengine.d;

import org.anddev.andengine.d.a.IEntityModifier;

public interface c_2 extends org.anddev.andengine.c.b.a_2 {
    /** isVisible */
    boolean a();

    /** setVisible */
    void a(boolean visible);

    /** getX, getY, getRotation, getScaleX, getScaleY */
    float e();

    float f();

    float g();

    float h();

    float i();

    /** setPosition */
    void a(float x, float y);

    /** setRotation (degrees) */
    void b(float rotation);

    /** setScale */
    void c(float scaleX, float scaleY);

    /** setAlpha */
    void d(float alpha);

    /** setColor */
    void a(float red, float green, float blue, float alpha);

    /** getChildCount */
    int j();

    /** getChild; null when there is no such child */
    c_2 a(int index);

    /** getFirstChild, getLastChild; null when there are no children */
    c_2 k();

    c_2 m();

    /** attachChild */
    void b(c_2 child);

    /** detachChildren */
    void o();

    /** detachSelf */
    boolean n();

    /** setChildIndex */
    void a(c_2 child, int index);

    /** sortChildren */
    void p();

    /** registerEntityModifier */
    void a(IEntityModifier modifier);

    /** clearEntityModifiers */
    void q();

    c_2 getParent();

    void setParent(c_2 parent);

    float[] convertLocalToSceneCoordinates(float x, float y);

    float[] convertSceneToLocalCoordinates(float x, float y);
}
