// Stand-in for ACProgressFlower (cc.cloudist.acp:library, jcenter only, not served by any registry): a
// plain Dialog with a spinner instead of the flower animation; the Builder keeps the look settings.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A Dialog whose background is bgColor with its alpha replaced by round(bgAlpha * 255); direction,
 * sizeRatio, themeColor and fadeColor are kept but never used, whereas the library draws its
 * flower with them.
 */
public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Context context, int bgColor) {
        super(context);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        }
    }

    public static class Builder {
        private final Context context;
        private int direction;
        private int bgColor = 0xFF555555;
        private float bgAlpha = 1f;
        private float sizeRatio = 0.25f;
        private int themeColor = 0xFFFFFFFF;
        private int fadeColor = 0xFF444444;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public Builder sizeRatio(float sizeRatio) {
            this.sizeRatio = sizeRatio;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            int alpha = Math.round(bgAlpha * 255) & 0xFF;
            return new ACProgressFlower(context, (bgColor & 0x00FFFFFF) | (alpha << 24));
        }
    }
}
