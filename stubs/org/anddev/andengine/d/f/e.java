// Stand-in for the AndEngine game engine: ScreenCapture.IScreenCaptureCallback.
package org.anddev.andengine.d.f;

public interface e {
    /** onScreenCaptured */
    void a(String filePath);

    /** onScreenCaptureFailed */
    void a(String filePath, Exception exception);
}
