/*
 * Collects int view-type codes, most of them equal to what ComponentItem.setappfacHammerType
 * yields for small widget numbers: 0 to 9 give 99990 to 99999, and 10 and up give 9999 followed by
 * the number, such as 999916 for 16. Loading the class logs every public field's name and value
 * under the tag "CP".
 */
package com.fenralia.app.model.component;

import android.util.Log;

import java.lang.reflect.Field;

public class ComponentType {

    public static final int gongge = 99991;
    public static final int Groupingpalace = 99992;
    public static final int Equalbanner = 99993;
    public static final int AloneTitle = 99994;
    public static final int SliceLine = 99995;
    public static final int CatalogEssenceListStyle = 99996;
    public static final int TongLanStyle = 99997;
    public static final int TongLanHengFu = 99998;
    public static final int ScrollbroadcastStyle = 99999;
    public static final int CatalogEssenceGridStyle = 1000008;


    public static final int Scrollbroadcast = 999910;
    public static final int TABLE_NAV_GRID = 999911;
    public static final int TABLE_NAV_EQUALS = 999912;
    public static final int SMALL_VIDEO_TABLE = 999913;
    //导航栏+滚动栏
    public static final int Type16 = 999916;

    //导航栏+九宫格
    public static final int Type17 = 999917;
    //    滚动窗（带线）+特别关注+底部相关
    public static final int Type19 = 999919;
    //    滚动窗（带线）+特别关注+底部相关(三行)
    public static final int Type20 = 999920;
    //    滚动窗（带线）+特别关注+底部相关(四行)
    public static final int Type21 = 999921;
    //    导航栏+三个标签
    public static final int Type22 = 999922;

    public static final int Type23 = 999923;
    public static final int Type24 = 999924;
    public static final int Type25 = 999925;
    public static final int Type26 = 999926;
    public static final int Type27 = 999927;
    public static final int Type28 = 999928;
    public static final int Type29 = 999929;
    //    订阅
    public static final int Type30 = 999930;
    //    标题组件_Type_A6
    public static final int Type31 = 999931;
    //    图文组件_type_A5
    public static final int Type32 = 999932;
    //    专题列表组件_Type_A8
    public static final int Type33 = 999933;
    //    交互列表_Type_A9
    public static final int Type34 = 999934;
    //    列表组标题组件_Type_B1
    public static final int Type35 = 999935;
    public static final int Type36 = 999936;
    //    标题组件
    public static final int Type39 = 999939;

    //    广西新闻类
    public static final int GuangXiXinWen15 = 15;
    public static final int GuangXiXinWen14 = 14;


    /**
     * The reflection count of declared fields, including this one, minus 2; it is not a
     * compile-time constant, so reading it from another class triggers static initialization and
     * the logging below.
     */
    public final static int ComponetLength = ComponentType.class.getDeclaredFields().length - 2;

    static {

        // Runs after every constant and ComponetLength is assigned; getFields returns public
        // fields only, and for static fields getInt ignores its argument.
        for (Field field : ComponentType.class.getFields()) {
            field.setAccessible(true);
            try {
                Log.w("CP", field.getName() + ":" + field.getInt(ComponentType.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
