// Stand-in for the AndEngine game engine: Entity (state, children, modifiers, transforms; drawing is inert).
package org.anddev.andengine.d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.a.IEntityModifier;

public class a_2 implements c_2 {
    private final float initialX, initialY;
    private float x, y, rotation, scaleX = 1, scaleY = 1;
    private float rotationCenterX, rotationCenterY, scaleCenterX, scaleCenterY;
    private float red = 1, green = 1, blue = 1, alpha = 1;
    private boolean visible = true;
    private c_2 parent;
    private final List<c_2> children = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier.Run> modifiers = new CopyOnWriteArrayList<>();
    private final List<org.anddev.andengine.c.b.a_2> updateHandlers = new CopyOnWriteArrayList<>();

    public a_2() {
        this(0, 0);
    }

    public a_2(float x, float y) {
        this.initialX = x;
        this.initialY = y;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean a() { return visible; }

    @Override
    public void a(boolean visible) { this.visible = visible; }

    @Override
    public float e() { return x; }

    @Override
    public float f() { return y; }

    @Override
    public float g() { return rotation; }

    @Override
    public float h() { return scaleX; }

    @Override
    public float i() { return scaleY; }

    @Override
    public void a(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void b(float rotation) { this.rotation = rotation; }

    @Override
    public void c(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void d(float alpha) { this.alpha = alpha; }

    @Override
    public void a(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public void setRotationCenter(float x, float y) {
        rotationCenterX = x;
        rotationCenterY = y;
    }

    public void setScaleCenter(float x, float y) {
        scaleCenterX = x;
        scaleCenterY = y;
    }

    @Override
    public c_2 getParent() { return parent; }

    @Override
    public void setParent(c_2 parent) { this.parent = parent; }

    @Override
    public int j() { return children.size(); }

    @Override
    public c_2 a(int index) {
        // An index out of range gives null here, so k() and m() on an entity with no children give
        // null too. AndEngine's getChild passes the index to its list, which throws.
        try {
            return children.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public c_2 k() { return a(0); }

    @Override
    public c_2 m() { return a(children.size() - 1); }

    @Override
    public void b(c_2 child) {
        if (child.getParent() != null) {
            child.n();
        }
        children.add(child);
        child.setParent(this);
    }

    public boolean detachChild(c_2 child) {
        boolean removed = children.remove(child);
        if (removed) {
            child.setParent(null);
        }
        return removed;
    }

    @Override
    public void o() {
        for (c_2 child : children) {
            child.setParent(null);
        }
        children.clear();
    }

    @Override
    public boolean n() {
        return parent instanceof a_2 && ((a_2) parent).detachChild(this);
    }

    @Override
    public void a(c_2 child, int index) {
        if (children.remove(child)) {
            children.add(Math.max(0, Math.min(index, children.size())), child);
        }
    }

    /** Children carry no z-index in this stand-in, so the stable sort keeps their order. */
    @Override
    public void p() {
    }

    @Override
    public void a(IEntityModifier modifier) {
        modifiers.add(modifier.start());
    }

    @Override
    public void q() { modifiers.clear(); }

    /** registerUpdateHandler */
    public void a(org.anddev.andengine.c.b.a_2 handler) {
        updateHandlers.add(handler);
    }

    /** onUpdate: modifiers (finished ones are dropped), update handlers, then children. */
    @Override
    public void a(float secondsElapsed) {
        for (IEntityModifier.Run run : modifiers) {
            run.step(secondsElapsed, this);
            if (run.isFinished()) {
                modifiers.remove(run);
            }
        }
        for (org.anddev.andengine.c.b.a_2 handler : updateHandlers) {
            handler.a(secondsElapsed);
        }
        for (c_2 child : children) {
            child.a(secondsElapsed);
        }
    }

    /** reset: visible, initial position, no rotation, scale and colour 1, modifiers restarted, children reset. */
    @Override
    public void l() {
        visible = true;
        x = initialX;
        y = initialY;
        rotation = 0;
        scaleX = scaleY = 1;
        red = green = blue = alpha = 1;
        for (IEntityModifier.Run run : modifiers) {
            run.restart();
        }
        for (org.anddev.andengine.c.b.a_2 handler : updateHandlers) {
            handler.l();
        }
        for (c_2 child : children) {
            child.l();
        }
    }

    /** onManagedDraw; never called, nothing is rendered. */
    protected void c(GL10 gl, org.anddev.andengine.c.a.a_2 camera) {
    }

    /** Local point -> parent: scale about the scale centre, rotate about the rotation centre, translate. */
    private float[] toParent(float px, float py) {
        px = scaleCenterX + (px - scaleCenterX) * scaleX;
        py = scaleCenterY + (py - scaleCenterY) * scaleY;
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float dx = px - rotationCenterX, dy = py - rotationCenterY;
        return new float[] {x + rotationCenterX + dx * cos - dy * sin, y + rotationCenterY + dx * sin + dy * cos};
    }

    private float[] fromParent(float px, float py) {
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float dx = px - x - rotationCenterX, dy = py - y - rotationCenterY;
        float rx = rotationCenterX + dx * cos + dy * sin, ry = rotationCenterY - dx * sin + dy * cos;
        return new float[] {scaleCenterX + (rx - scaleCenterX) / scaleX, scaleCenterY + (ry - scaleCenterY) / scaleY};
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float px, float py) {
        float[] p = toParent(px, py);
        return parent == null ? p : parent.convertLocalToSceneCoordinates(p[0], p[1]);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float px, float py) {
        float[] p = parent == null ? new float[] {px, py} : parent.convertSceneToLocalCoordinates(px, py);
        return fromParent(p[0], p[1]);
    }
}
