/*
 * Callback run when loading finishes: it passes its argument to f().b, loads textures and builds
 * the editor scene. It then sets mainScene through f().a and calls loadingScene.n().
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.c.b.b.a;

class SceneLoadListener implements a {
	final NewBitmapLoaded activity;

    SceneLoadListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
	public void a(org.anddev.andengine.c.b.b.b b) {
        activity.f().b(b);
        activity.loadTextures();
        activity.createEditorScene();
        activity.f().a(activity.mainScene);
        activity.loadingScene.n();
    }
}
