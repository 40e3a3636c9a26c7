/*
 * Hands out item type ids for a news list in three bands: news types keep their own value,
 * component types are offset past the highest news type, and other types are offset past the
 * highest component type. The offsets depend on Kotlin initializing the object's properties from
 * top to bottom, so every makeNews call runs before the first makeComponent call, and every
 * makeComponent call runs before makeOther. With the shown values, news ids span 1..21, components
 * 22..60 and others 61..64. transformComponentType maps the large codes in the const block onto
 * these band ids.
 */
package com.fenralia.app.model.news.kt

import kotlin.ranges.coerceAtLeast

/**
 * 新闻列表 ViewHolder 类型
 */
object NewsListItemType {

    /**
     * Highest news type recorded so far; after the news region it is 21 (EPISODES), and
     * makeComponent adds it as the offset.
     */
    var newsCount: Int = 0
        private set

    /**
     * Reaches 39 after the component region, from COMPONENT_39.
     */
    var componentCount: Int = 0
        private set

    /**
     * makeOther is public, so a later call with a type above 4 raises this value and
     * listNewsTypeCount with it.
     */
    var otherCount: Int = 0
        private set

    private const val NEWS_TYPE_MODE_MASK = 127
    private const val COMPONENT_TYPE_MODE_MASK = 255
    private const val COMPONENT_TYPE_OTHER_MASK = 511
    private const val MODE_SHIFT = 30

    /**
     * The shown ids run from 1 to 64; the extra 1 also counts slot 0, so 21 + 39 + 4 + 1 = 65.
     */
    val listNewsTypeCount: Int
        get() = newsCount + componentCount + otherCount + 1

    // 记录各类的最大类型值，组件类型排在新闻类型之后，其他类型排在组件类型之后
    private fun makeNews(type: Int): Int {
        // Only the maximum is kept, so unused values such as 6, 7 and 9 still take slots within
        // the band.
        newsCount = newsCount.coerceAtLeast(type)
        return type
    }

    private fun makeComponent(type: Int): Int {
        componentCount = componentCount.coerceAtLeast(type)
        // Uses the newsCount at call time, so COMPONENT_1 is 21 + 1 = 22 and COMPONENT_39 is 21 +
        // 39 = 60.
        return newsCount + type
    }

    fun makeOther(type: Int): Int {
        otherCount = otherCount.coerceAtLeast(type)
        // OTHER_ACTIVITY is 21 + 39 + 1 = 61 and OTHER_CUSTOM_AD is 64.
        return newsCount + componentCount + type
    }

    private fun makeNewsItemType(itemType: Int): Int {
        return itemType and NEWS_TYPE_MODE_MASK
    }

    private fun makeComponentItemType(itemType: Int): Int {
        return (itemType + NEWS_TYPE_MODE_MASK) and COMPONENT_TYPE_MODE_MASK
    }

    private fun makeOtherItemType(itemType: Int): Int {
        return (itemType + COMPONENT_TYPE_MODE_MASK) and COMPONENT_TYPE_OTHER_MASK
    }

    /**
     * These compile-time codes are inlined and never touch the counters, so their place above the
     * make calls does not matter.
     */
    const val COMPONENT_99991 = 99991
    const val COMPONENT_99992 = 99992
    const val COMPONENT_99993 = 99993
    const val COMPONENT_99995 = 99995
    const val COMPONENT_99996 = 99996
    const val COMPONENT_99997 = 99997
    const val COMPONENT_99998 = 99998
    const val COMPONENT_99999 = 99999
    const val COMPONENT_999910 = 999910
    const val COMPONENT_999913 = 999913
    const val COMPONENT_999916 = 999916
    const val COMPONENT_999917 = 999917
    const val COMPONENT_999919 = 999919
    const val COMPONENT_999920 = 999920
    const val COMPONENT_999921 = 999921
    const val COMPONENT_999922 = 999922
    const val COMPONENT_999923 = 999923
    const val COMPONENT_999924 = 999924
    const val COMPONENT_999925 = 999925
    const val COMPONENT_999926 = 999926
    const val COMPONENT_999927 = 999927
    const val COMPONENT_999928 = 999928
    const val COMPONENT_999929 = 999929
    const val COMPONENT_999930 = 999930
    const val COMPONENT_999931 = 999931
    const val COMPONENT_999932 = 999932
    const val COMPONENT_999933 = 999933
    const val COMPONENT_999934 = 999934
    const val COMPONENT_999935 = 999935
    const val COMPONENT_999936 = 999936
    const val COMPONENT_999937 = 999937
    const val COMPONENT_999938 = 999938
    const val COMPONENT_999939 = 999939
    const val OTHER_AD = 1001011

    // region 新闻类型
    val NEWS = makeNews(1)
    val PHOTOS = makeNews(2)
    val LIVE_VIDEO = makeNews(3)
    val LINK = makeNews(4)
    val VIDEO = makeNews(5)
    val TOPIC = makeNews(8)
    val LIVE_AUDIO = makeNews(10)
    val AUDIO = makeNews(11)
    val MICRO_LIVE = makeNews(15)
    val INTERACTIVE = makeNews(16)
    val MOVIE = makeNews(17)
    val TRI_SDK = makeNews(18)
    val BROKING = makeNews(19)
    val ASK_POLITICS = makeNews(20)
    val EPISODES = makeNews(21)

    // endregion

    // region 组件类型
    val COMPONENT_1 = makeComponent(1)
    val COMPONENT_2 = makeComponent(2)
    val COMPONENT_3 = makeComponent(3)
    val COMPONENT_5 = makeComponent(5)
    val COMPONENT_6 = makeComponent(6)
    val COMPONENT_7 = makeComponent(7)
    val COMPONENT_8 = makeComponent(8)
    val COMPONENT_9 = makeComponent(9)
    val COMPONENT_10 = makeComponent(10)
    val COMPONENT_13 = makeComponent(13)
    val COMPONENT_16 = makeComponent(16)
    val COMPONENT_17 = makeComponent(17)
    val COMPONENT_19 = makeComponent(19)
    val COMPONENT_20 = makeComponent(20)
    val COMPONENT_21 = makeComponent(21)
    val COMPONENT_22 = makeComponent(22)
    val COMPONENT_23 = makeComponent(23)
    val COMPONENT_24 = makeComponent(24)
    val COMPONENT_25 = makeComponent(25)
    val COMPONENT_26 = makeComponent(26)
    val COMPONENT_27 = makeComponent(27)
    val COMPONENT_28 = makeComponent(28)
    val COMPONENT_29 = makeComponent(29)
    val COMPONENT_30 = makeComponent(30)
    val COMPONENT_31 = makeComponent(31)
    val COMPONENT_32 = makeComponent(32)
    val COMPONENT_33 = makeComponent(33)
    val COMPONENT_34 = makeComponent(34)
    val COMPONENT_35 = makeComponent(35)
    val COMPONENT_36 = makeComponent(36)
    val COMPONENT_37 = makeComponent(37)
    val COMPONENT_38 = makeComponent(38)
    val COMPONENT_39 = makeComponent(39)
    // endregion

    // region 其他类型
    val OTHER_ACTIVITY = makeOther(1)
    val OTHER_BigImgRecommend = makeOther(2)
    val OTHER_MICRO_LIVE = makeOther(3)
    val OTHER_CUSTOM_AD = makeOther(4)
    // endregion

    fun transformComponentType(component: Int) = when (component) {
        // Each listed code maps to its band id, so 99991 gives 22 and OTHER_AD gives
        // OTHER_CUSTOM_AD, which is 64. Any other input, such as 99994 or 999911, reaches else and
        // throws RuntimeException.
        COMPONENT_99991 -> COMPONENT_1
        COMPONENT_99992 -> COMPONENT_2
        COMPONENT_99993 -> COMPONENT_3
        COMPONENT_99995 -> COMPONENT_5
        COMPONENT_99996 -> COMPONENT_6
        COMPONENT_999910 -> COMPONENT_10
        COMPONENT_999913 -> COMPONENT_13
        OTHER_AD -> OTHER_CUSTOM_AD
        COMPONENT_99997 -> COMPONENT_7
        COMPONENT_99998 -> COMPONENT_8
        COMPONENT_99999 -> COMPONENT_9
        COMPONENT_999916 -> COMPONENT_16
        COMPONENT_999917 -> COMPONENT_17
        COMPONENT_999919 -> COMPONENT_19
        COMPONENT_999920 -> COMPONENT_20
        COMPONENT_999921 -> COMPONENT_21
        COMPONENT_999922 -> COMPONENT_22
        COMPONENT_999923 -> COMPONENT_23
        COMPONENT_999924 -> COMPONENT_24
        COMPONENT_999925 -> COMPONENT_25
        COMPONENT_999926 -> COMPONENT_26
        COMPONENT_999927 -> COMPONENT_27
        COMPONENT_999928 -> COMPONENT_28
        COMPONENT_999929 -> COMPONENT_29
        COMPONENT_999930 -> COMPONENT_30
        COMPONENT_999931 -> COMPONENT_31
        COMPONENT_999932 -> COMPONENT_32
        COMPONENT_999933 -> COMPONENT_33
        COMPONENT_999934 -> COMPONENT_34
        COMPONENT_999935 -> COMPONENT_35
        COMPONENT_999936 -> COMPONENT_36
        COMPONENT_999937 -> COMPONENT_37
        COMPONENT_999938 -> COMPONENT_38
        COMPONENT_999939 -> COMPONENT_39
        else -> throw RuntimeException("not support component $component")
    }
}
