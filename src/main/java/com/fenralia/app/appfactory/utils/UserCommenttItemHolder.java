/*
 * Binds one user-comment row. The constructor looks up the row's views and reads the configured
 * area order once. setItemHolderData fills in text, avatar, area and the anonymous tag, then wires
 * two clicks. Tapping the anonymous tag opens iniDialog's confirmation popup, whose confirm button
 * calls cancleAnonymous to send a request to the server; tapping the title row opens the linked
 * article through NewsItemClickUtils.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.GlideRoundImage;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.UserCommentitem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.zly.widget.CollapsedTextView;

public class UserCommenttItemHolder {
    public TextView commentUser;

    public TextView commentArea;

    public TextView commentTime;
    protected CollapsedTextView commentContent;
    public TextView user_comment_url;
    public TextView anonymous;
    LinearLayout mTitleLayout;

    public GlideRoundImage header_icon;
    /**
     * Area levels in display order, parsed from the config's area_type at construction; null when
     * areas are off or no type is set.
     */
    protected String[] areaTypes;

    View rootVIew;


    public UserCommenttItemHolder(View view) {
        this.rootVIew = view;
        header_icon = (GlideRoundImage) Utility.findViewById(view, R.id.header_icon);

        commentUser = (TextView) Utility.findViewById(view, R.id.commentUser);
        commentArea = (TextView) Utility.findViewById(view, R.id.commentArea);
        commentTime = (TextView) Utility.findViewById(view, R.id.commentTime);
        commentContent = (CollapsedTextView) Utility.findViewById(view, R.id.commentContent);
        user_comment_url = (TextView) Utility.findViewById(view, R.id.user_comment_url);
        anonymous = (TextView) Utility.findViewById(view, R.id.anonymous);
        mTitleLayout = (LinearLayout) Utility.findViewById(view, R.id.usercoment_ll2);
        // Read once here, so a config change after the holder is built does not change which
        // levels show.
        areaTypes = initArea();
    }


    public void setItemHolderData(UserCommentitem item, Context context) {
        final UserCommentitem commentItem = item;
        commentContent.setText(commentItem.getContent());
        commentTime.setText(commentItem.getAddTime_format());
        // The name and avatar come from the currently logged-in user's profile, not from the
        // comment item, so every row shows that same user.
        UserInfo userInfo = UserInfo.getUserInfo(context);


        String nickName = userInfo.getNickname();
        commentUser.setText(nickName);
        user_comment_url.setText(item.getTitle());
        String avatar = userInfo.getAvatar();
        // Shown when the avatar fails to load.
        Drawable errorPlaceHolder = ContextCompat.getDrawable(context, R.drawable.new_user_logo_login);

        header_icon.load(avatar, errorPlaceHolder);
        // The area line appears only when the server config turns areas on and the comment carries
        // an area_grade.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {
            if (commentItem.getArea_grade() != null && !TextUtils.isEmpty(commentItem.getArea_grade())) {
                // Example: area_type "1,2,3" with area_grade "A,A,B" walks types 1, 2 and 3. Type
                // 1 adds "A", type 2 is skipped because province and city match, and type 3 adds
                // "B", giving "AB". Parts are joined with no separator, and a level missing from
                // area_grade adds nothing.
                String[] areas = commentItem.getArea_grade().split(",");
                String displayArea = "";
                // If areaTypes is null, the text ends up empty but the view is still made visible.
                if (areaTypes != null && areas != null) {
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1") && areas.length > 0) {
                            displayArea += areas[0];
                        } else if (areaTypes[i].equals("2") && areas.length > 1) {
                            // 省市同名时不重复显示
                            if (!areas[0].equals(areas[1]) || !areaTypes[0].equals("1") || !areaTypes[1].equals("2")) {
                                displayArea += areas[1];
                            }

                        } else if (areaTypes[i].equals("3") && areas.length > 2) {
                            displayArea += areas[2];
                        } else if (areaTypes[i].equals("4") && areas.length > 3) {
                            displayArea += areas[3];
                        }
                    }
                }
                commentArea.setText(displayArea);
                commentArea.setVisibility(View.VISIBLE);
            } else {
                commentArea.setVisibility(View.GONE);
            }


        } else {
            commentArea.setVisibility(View.GONE);
        }

        // The tag is hidden when the config's otherFunction turns anonymous comments off (0 or
        // less); otherwise, including when otherFunction is null, it follows the comment's own
        // anonymous_flag.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction().getAnonymous_comment() <= 0) {
            anonymous.setVisibility(View.GONE);
        } else {
            if (commentItem.getAnonymous_flag() == 1) {
                anonymous.setVisibility(View.VISIBLE);
            } else {
                anonymous.setVisibility(View.GONE);
            }
        }


        // The listener is rebound every time the row is filled, so it always uses the current
        // item's id.
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long commentid = commentItem.getId();
                Context mContent = context;
                TextView anonymous = UserCommenttItemHolder.this.anonymous;
                iniDialog(commentid, anonymous, mContent);
            }
        });

        setOnTitleClickListener(commentItem, context);
    }

    protected String[] initArea() {
        String[] area = null;
        // Only the values "1" to "4" in area_type map to area_grade positions 0 to 3; any other
        // value adds nothing in setItemHolderData.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {
            String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getArea_type();
            if (!TextUtils.isEmpty(areaType)) {
                area = areaType.split(",");
            }
        }
        return area;
    }


    protected void iniDialog(long commentid, TextView anonymous, Context mcontext) {
        // mcontext must be an Activity, because the popup is anchored to that activity's decor
        // view.
        View popView = View.inflate(mcontext, R.layout.cancel_anonymity_dialog_layout, null);
        TextView sureButton = popView.findViewById(R.id.sureButton);
        TextView cancelButton = popView.findViewById(R.id.cancleButton);
        Context mContent = mcontext;
        // The last argument makes the popup focusable, so it takes input while shown.
        PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);//可触
        popWindow.setAnimationStyle(R.anim.anim_pop_dialog);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                cancleAnonymous(commentid, anonymous, mContent);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popWindow.dismiss();

            }
        });

        // A fully transparent background, so only the inflated layout is visible.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.showAtLocation(((Activity) mContent).getWindow().getDecorView(), Gravity.CENTER, 0, 0);


    }

    protected void cancleAnonymous(long commentid, TextView anonymous, Context mContent) {

        DataInvokeUtil.cancleAnonymous(commentid, 0, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver data) {
                // On success the tag is hidden and a toast confirms it; otherwise the server's
                // message is read from the "error" object of the original JSON and shown instead.
                if (data.state) {
                    anonymous.setVisibility(View.GONE);
                    Toast.makeText(mContent, R.string.cancel_anonymous_success, Toast.LENGTH_LONG).show();
                } else {
                    String msg = data.orginData.optJSONObject("error").optString("message");
                    Toast.makeText(mContent, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void Failure(Object error) {
                // A network or request failure shows a generic message.
                Toast.makeText(mContent, R.string.net_not_give_force, Toast.LENGTH_LONG).show();
            }

            @Override
            public void otherData(String orginData) {

            }

        }, new BaseMessageReciver());
    }


    protected void setOnTitleClickListener(final UserCommentitem commentItem, final Context context) {


        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a minimal ArticleItem from the comment's article id, type and URL,
                // repeats the id as a parent-id string, and adds an empty CatalogItem;
                // NewsItemClickUtils then picks the screen by type. Any exception is printed and
                // the click does nothing.
                if (commentItem == null) return;
                try {
                    ArticleItem _articleItem = new ArticleItem();
                    _articleItem.setId(commentItem.getArticleid());
                    _articleItem.setType(commentItem.getType());
                    _articleItem.setUrl(commentItem.getURL());
                    _articleItem.setParentId("" + commentItem.getArticleid());
                    CatalogItem catalogItem = new CatalogItem();
                    NewsItemClickUtils.OpenItemNewsHandle(context, _articleItem.getType(), _articleItem, catalogItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
