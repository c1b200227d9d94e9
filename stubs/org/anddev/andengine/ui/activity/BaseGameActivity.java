// Stand-in for the AndEngine game engine: BaseGameActivity, the game lifecycle around an Engine.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
    /** the engine */
    protected org.anddev.andengine.c.a_2 a;
    /** the render surface */
    protected RenderSurfaceView b_3;
    private boolean gameLoaded;

    /** onLoadEngine */
    public abstract org.anddev.andengine.c.a_2 a();

    /** onLoadResources */
    public abstract void b();

    /** onLoadScene */
    public abstract org.anddev.andengine.d.c.b c();

    /** onLoadComplete */
    public abstract void d();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = a();
        org.anddev.andengine.c.c.a_2 options = a.getEngineOptions();
        if (options.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(options.getScreenOrientation() == org.anddev.andengine.c.c.b.PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        k();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeGame();
    }

    /** AndEngine waits for window focus as well; whichever of the two comes first starts the game. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unlike AndEngine, losing focus does not pause the game; only onPause stops it here.
        if (hasFocus && !isFinishing()) {
            resumeGame();
        }
    }

    private void resumeGame() {
        if (!gameLoaded) {
            gameLoaded = true;
            b();
            a.a(c());
            d();
        }
        if (!a.isRunning()) {
            a.start();
            i();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (a.isRunning()) {
            a.stop();
            j();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a.shutdown();
    }

    /** getEngine */
    public org.anddev.andengine.c.a_2 f() {
        return a;
    }

    /** onResumeGame */
    public void i() {
    }

    /** onPauseGame */
    public void j() {
    }

    /** onSetContentView */
    protected void k() {
        b_3 = new RenderSurfaceView(this);
        b_3.a(a);
        setContentView(b_3, l());
    }

    /** createSurfaceViewLayoutParams */
    protected FrameLayout.LayoutParams l() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }
}
