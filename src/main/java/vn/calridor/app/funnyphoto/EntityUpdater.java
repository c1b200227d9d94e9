package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.c_2;

/**
 * On each update it passes each sprite whose a() is false, with its texture, to the engine and
 * calls n(), then does the same for the entities of drawLayer.
 */
class EntityUpdater implements org.anddev.andengine.c.b.a_2 {
	final NewBitmapLoaded activity;

    EntityUpdater(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
	public void a(float f) {
        for (int i = 0; i < activity.spriteLayer.j(); i++) {
            TouchSprite sprite = (TouchSprite)activity.spriteLayer.a(i);
            if (!sprite.a()) {
                // Textures are keyed by getDownTime(); with no entry, n() still runs on the
                // sprite.
                org.anddev.andengine.opengl.c.a.a.a_2 texture = (org.anddev.andengine.opengl.c.a.a.a_2)activity.spriteTextures.get(sprite.getDownTime());
                if (texture != null) {
                    activity.f().h().b(texture);
                }
                sprite.n();
            }
        }

        for (int j = 0; j < activity.drawLayer.j(); j++) {
            c_2 entity = (c_2)activity.drawLayer.a(j);
            if (!entity.a()) {
                entity.n();
            }
        }
    }

    @Override
	public void l() {
    }
}
