/*
 * Holds integer codes for kinds of news content, plus helpers that pack them. Two bit masks tag a
 * type code as a component item or a news item in the top two bits. A pair of methods joins a
 * prefix to a number and splits it back. Several codes share a value: FM and TEN are both 10, NINE
 * and VIRTUAL are both 9, and ONE and NEWS are both 1.
 */
package com.fenralia.app.model.news;

public final class NewsType {

    private final static int MODE_SHIFT=30;

    public final static int COMPONENT=10086;
    public final static int BaoLiao=911;
    public final static int PAY_PAY_PAY = 100;
    public static final int NEWS = 1;

    //链接
    public static final int LINK=4;

    //广告位 1001011
    public static final int ADV_ITEM = 1001011;

    //专题
    public final static int TOPIC=8;
    //活动
    public final static int ACTIVITY=1008611;
    //投诉爆料
    public static final int BROKE=7;


    //会员-入驻媒体
    public static final int MEMBER_NONEWS=11232323;
    public final static int HAMMER=9999;
    public final static int TEN=10;
    public final static float TEN_F=10;
    public final static int POLITICS=20;

    /**
     * Lists constants that are declared further down. This works because they are compile-time
     * constants whose values are inlined, so none of them reads as 0 during class initialization.
     */
    public final static int[] SpecialNewsTypeArr4Label = {NewsType.PHOTOS,NewsType.LIVE,NewsType.VIRTUAL,
                                NewsType.TOPIC,NewsType.VIDEO,NewsType.TEN,
                                NewsType.AUDIO,NewsType.LINK_Interact,NewsType.CMS_BAOLIAO,NewsType.Drama,NewsType.POLITICS};

    public final static int  CMS_BAOLIAO =19;

    public static final int PHOTOS=2,
            LIVE=3,
            VIDEO=5,
            //广播
            FM=10,
            ALBUM_VIDEO=10010,
            ALBUM_AUDIO=10011;

    public static final int AUDIO = 11 ;
    //虚拟新闻
    public static final int VIRTUAL = 9 ;
    public static final int VIRTUAL12 = 12;
    public static final int VIRTUAL13 = 13;
    public static final int Drama = 14 ;

    public static final int MICRO_LIVE = 15;

    public static final  int LINK_Interact = 16;
    //点播 MOVIE
    public static final  int MOVIE = 17;
    public static final  int SDK_TYPE = 18;
    public static final int CP_TYPE16 = 999916;
    public static final int CP_TYPE17 = 999917;
    public static final int CP_TYPE19 = 999919;
    public static final int CP_TYPE20 = 999920;
    public static final int CP_TYPE21 = 999921;
    public static final int CP_TYPE22 = 999922;
    public static final int CP_TYPE23 = 999923;
    public static final int CP_TYPE27 = 999927;


    /**
     * A component type sets only bit 31, and a news type sets bits 31 and 30. For example,
     * makeNesItemType(PHOTOS) gives 0xC0000002, a negative int. A base type that already uses bit
     * 30 or 31 could not be told apart once tagged.
     */
    private static final int COMPONENT_TYPE_MODE_MASK =0x80000000, NEWS_TYPE_MODE_MASK =0xc0000000;
    public static final int PHOTOS_ITEM_TYPE=makeNesItemType(PHOTOS);

    public static int makeComponentItemType(int type){
        return type|COMPONENT_TYPE_MODE_MASK;
    }

    public static int makeNesItemType(int type){
        return type| NEWS_TYPE_MODE_MASK;
    }

    /**
     * [生成带前缀的APPFAC值] <BR>
     * @param pos 前缀
     * @param number 原始值
     * @return
     */
    public static final int GenerateappfacType(int pos,int number){
        // Example with pos 1 and number 5: (1 + 0.5) * 10 = 15. Example with pos 2 and number 12:
        // (20 + 1.2) * 10 = 212. The int cast truncates the float result. Above 99 the digits no
        // longer simply join: pos 2 with number 123 gives 323.
        return (int) ((pos * (number>9?10:1) + number/10.0f)*10);
    }

    /**
     * [从APPFAC值中取回原始后缀] <BR>
     * @param pos 前缀
     * @param number 带前缀的值
     * @return
     */
    public static final int BackappfacType(int pos,int number){
        // Reverses GenerateappfacType. It drops digits from quotient until quotient/pos equals 1,
        // then keeps the trailing digits. Trace with pos 2 and number 212: quotient is 21, and
        // 21/2 is 10, so divisor becomes 100, quotient becomes 2 and remainder becomes 12. Then
        // 2/2 is 1, so 12 is returned. A pos of 0 throws ArithmeticException.
        int quotient = number/10 ;
        int remainder = number % 10 ;
        int divisor = 10 ;
        while(quotient/pos != 1){
            divisor *= divisor ;
            quotient = quotient / 10 ;
            remainder = number % divisor ;
        }
        return remainder;
    }

    public static final int ONE = 1 ;
    public static final int NINE = 9 ;

    public static final String APPTAG = "95599" ;


}
