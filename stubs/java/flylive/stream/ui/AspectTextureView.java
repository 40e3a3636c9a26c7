// Stand-in for the FlyLive streaming SDK (vendor SDK no registry serves): the camera preview view, kept at an aspect ratio.
package flylive.stream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AspectTextureView extends TextureView {
    public static final int MODE_FITXY = 0;
    public static final int MODE_INSIDE = 1;
    public static final int MODE_OUTSIDE = 2;
    private double targetAspect = -1;
    private int aspectMode = MODE_OUTSIDE;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param ratio width / height of the picture; the view keeps it (mode: how it fits) */
    public void setAspectRatio(int mode, double ratio) {
        if (mode != MODE_INSIDE && mode != MODE_OUTSIDE && mode != MODE_FITXY) mode = MODE_OUTSIDE;
        if (aspectMode != mode || targetAspect != ratio) {
            aspectMode = mode;
            targetAspect = ratio;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return targetAspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0 && !Double.isInfinite(targetAspect) && aspectMode != MODE_FITXY) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (w > 0 && h > 0) {
                double viewAspect = (double) w / h;
                boolean wider = viewAspect > targetAspect;
                if (aspectMode == MODE_INSIDE ? wider : !wider) {
                    w = (int) (h * targetAspect);
                } else {
                    h = (int) (w / targetAspect);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
