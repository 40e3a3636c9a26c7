/*
 * Holds a list row with two alternate extra photo-group containers, each of which gets its own tag
 * holder on demand. The constructor only looks up the two containers. initExtraStyleLayout1Holder
 * or initExtraStyleLayout2Holder must be called before the matching tag field is used, and each
 * attaches its holder to its container as the view tag.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;

public class GroupPhotoNewsExtraStyleHolder extends BaseExtraStyleViewHolder {

    /**
     * extra item container
     */
    public View extraPhotoGroupStyleLayout1;
    public View extraPhotoGroupStyleLayout2;
    public ExtraPhotoGroupStyle1ViewHolderTag extraPhotoGroupStyle1ViewHolderTag;
    public ExtraPhotoGroupStyle2ViewHolderTag extraPhotoGroupStyle2ViewHolderTag;

    public GroupPhotoNewsExtraStyleHolder(View itemView) {
        super(itemView);
        extraPhotoGroupStyleLayout1 = itemView.findViewById(R.id.extraPhotoGroupStyleLayout1);
        extraPhotoGroupStyleLayout2 = itemView.findViewById(R.id.extraPhotoGroupStyleLayout2);
    }


    /**
     * Calling this again replaces both the field and the view tag with a new holder built over the
     * same container.
     */
    public void initExtraStyleLayout1Holder() {
        extraPhotoGroupStyle1ViewHolderTag = new ExtraPhotoGroupStyle1ViewHolderTag(extraPhotoGroupStyleLayout1);
        extraPhotoGroupStyleLayout1.setTag(extraPhotoGroupStyle1ViewHolderTag);
    }

    public void initExtraStyleLayout2Holder() {
        extraPhotoGroupStyle2ViewHolderTag = new ExtraPhotoGroupStyle2ViewHolderTag(extraPhotoGroupStyleLayout2);
        extraPhotoGroupStyleLayout2.setTag(extraPhotoGroupStyle2ViewHolderTag);

    }


}
