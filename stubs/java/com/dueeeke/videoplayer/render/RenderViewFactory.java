// Stand-in for DKPlayer 3.2's com.dueeeke.videoplayer.render.RenderViewFactory (not served by any registry).
package com.dueeeke.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
