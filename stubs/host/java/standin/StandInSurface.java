/*
 * Stand-in for a SurfaceView's surface (a renderer): Robolectric's holder has no canvas, so this one
 * draws into a bitmap of the view's size, which stays readable after it is posted.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class StandInSurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    // The last picture posted to the surface, or null.
    public Bitmap getPosted() {
        return holder.posted;
    }

    public class Holder extends FakeSurfaceHolder {
        private Bitmap drawing;
        private Bitmap posted;

        @Override
        public Canvas lockCanvas() {
            Rect frame = getSurfaceFrame();
            drawing = Bitmap.createBitmap(Math.max(frame.width(), 1), Math.max(frame.height(), 1), Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
    }
}
