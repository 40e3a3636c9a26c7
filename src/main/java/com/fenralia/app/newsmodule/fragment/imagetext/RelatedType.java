/*
 * Integer codes for kinds of related content, numbered one apart from 1001 to 1015. Every value is
 * distinct, so the codes can be switched on without clashing with each other.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

/**
 * 相关稿件的常量参数
 * */
public class RelatedType {
    public static final int RELATED_VIDE1 = 1001;// 视频项目1的相关类别
    public static final int RELATED_VIDE2 = 1002;// 视频项目2的相关类别
    public static final int RELATED_VIDE3 = 1003;// 视频项目3的相关类别

    //新闻的相关类型
    public static final int HOT_REVIEWS  = 1004; //热评
    public static final int LASTEST_REVIEW = 1005; //最新评论
    public static final int PROGRAM_LIST = 1006; //节目单
    public static final int RELATED_COLUMN = 1007; // 相关栏目
    public static final int VIDEO_SUMMARY = 1008;//视频项目详情概述类型1008
    public static final int RELATED_SHARE = 1009;//分享的相关类型
    public static final int RELATED_VIDE4 = 1010;//热聊
    public static final int HOT_COMMENT_2 = 1011;//热评2
    public static final int NEW_COMMENT_2 = 1012;//新鲜2
    public static final int RELATED_COLUMN_HORIZONTAL_SCROLL = 1013;//横向相关文章

    public static final int VIDEO_RICH_SUMMARY = 1014;//视频项目详情概述类型1014

    /**
     * BaoLiaoXiangGuan continues the sequence at 1015, one past VIDEO_RICH_SUMMARY.
     */
    public static final int BaoLiaoXiangGuan = 1015;
}
