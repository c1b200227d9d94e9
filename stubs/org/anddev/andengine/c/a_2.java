// Stand-in for the AndEngine game engine: Engine, an update loop on its own (Looper-less) thread, no rendering.
package org.anddev.andengine.c;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.opengl.c.TextureManager;

public class a_2 {
    private static final long UPDATE_INTERVAL_MS = 16;

    private final org.anddev.andengine.c.c.a_2 options;
    private final Object lock = new Object();
    private final CopyOnWriteArrayList<org.anddev.andengine.c.b.a_2> updateHandlers = new CopyOnWriteArrayList<>();
    private final TextureManager textureManager = new TextureManager();
    private volatile org.anddev.andengine.d.c.b scene;
    private volatile org.anddev.andengine.e.a.a.a touchController;
    private volatile boolean running, shutdown;
    private Thread updateThread;
    private int surfaceWidth, surfaceHeight;

    public a_2(org.anddev.andengine.c.c.a_2 options) {
        this.options = options;
        a(new org.anddev.andengine.e.a.a.a() {
            @Override
            public boolean a(MotionEvent event) {
                return a(event.getX(), event.getY(), event.getAction(), 0, event);
            }
        });
    }

    /** registerUpdateHandler */
    public void a(org.anddev.andengine.c.b.a_2 handler) {
        updateHandlers.add(handler);
    }

    /** unregisterUpdateHandler; safe from inside a handler's own update. */
    public void b(org.anddev.andengine.c.b.a_2 handler) {
        updateHandlers.remove(handler);
    }

    /** setScene */
    public void a(org.anddev.andengine.d.c.b scene) {
        this.scene = scene;
    }

    public org.anddev.andengine.d.c.b getScene() {
        return scene;
    }

    /** setTouchController */
    public void a(org.anddev.andengine.e.a.a.a controller) {
        controller.setEngine(this);
        this.touchController = controller;
    }

    /** getTextureManager */
    public TextureManager h() {
        return textureManager;
    }

    public org.anddev.andengine.c.c.a_2 getEngineOptions() {
        return options;
    }

    /** One update step: the engine's update handlers, then the current scene. */
    public void tick(float secondsElapsed) {
        synchronized (lock) {
            for (org.anddev.andengine.c.b.a_2 handler : updateHandlers) {
                handler.a(secondsElapsed);
            }
            org.anddev.andengine.d.c.b current = scene;
            if (current != null) {
                current.a(secondsElapsed);
            }
        }
    }

    /** Starts (or resumes) the update thread's ticking. */
    public synchronized void start() {
        running = true;
        if (updateThread == null && !shutdown) {
            updateThread = new Thread(this::runUpdates, "UpdateThread");
            updateThread.setDaemon(true);
            updateThread.start();
        }
    }

    /** Pauses the updates; the thread stays. */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Ends the update thread for good. */
    public synchronized void shutdown() {
        running = false;
        shutdown = true;
        if (updateThread != null) {
            updateThread.interrupt();
        }
    }

    private void runUpdates() {
        long last = System.nanoTime();
        while (!shutdown) {
            long now = System.nanoTime();
            if (running) {
                tick((now - last) / 1e9f);
            }
            last = now;
            try {
                Thread.sleep(UPDATE_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Touch from the render surface: goes through the touch controller. */
    public boolean onTouch(View view, MotionEvent event) {
        // AndEngine's engine learns the surface size from its renderer. With no renderer here, the
        // size is read from the view on each touch.
        surfaceWidth = view.getWidth();
        surfaceHeight = view.getHeight();
        return touchController.a(event);
    }

    /** Called by the touch controller with surface pixels; converts them to camera coordinates. */
    public boolean onTouchEvent(float surfaceX, float surfaceY, int action, int pointerId, MotionEvent event) {
        float x = surfaceX, y = surfaceY;
        org.anddev.andengine.c.a.a_2 camera = options.getCamera();
        // In this stub, a view of zero size leaves the surface pixels unscaled.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            x = camera.getMinX() + surfaceX * camera.getWidth() / surfaceWidth;
            y = camera.getMinY() + surfaceY * camera.getHeight() / surfaceHeight;
        }
        return dispatch(new org.anddev.andengine.e.a.a_2(x, y, action, pointerId, event));
    }

    private boolean dispatch(org.anddev.andengine.e.a.a_2 event) {
        synchronized (lock) {
            org.anddev.andengine.d.c.b current = scene;
            return current != null && current.onSceneTouchEvent(event);
        }
    }
}
