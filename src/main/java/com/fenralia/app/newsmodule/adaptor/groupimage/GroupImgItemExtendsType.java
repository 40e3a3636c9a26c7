package com.fenralia.app.newsmodule.adaptor.groupimage;

/**
 * Extra layout type of a photo-group row in the cycling style (extend field of the item).
 */
public class GroupImgItemExtendsType {
    /** Layout types given to four consecutive rows; the cycle then starts again. */
    public static final int[] TypeReflected = new int[]{1, 2, 3, 4};

    public int type;
}
