package com.fenralia.app.newsmodule.fragment.cebian;

import java.util.List;

/**
 * Answer of api/navigate/children: the child columns of a column, shown in the side list.
 */
public class NavigateBean {

    public boolean state;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public int category;
        /** Set by the side list only: the row being shown. */
        public boolean isSelected;
    }
}
