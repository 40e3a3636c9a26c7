/*
 * Holds integer style codes for activity list items: the four default styles use 0 to 3, and
 * `ItemTypeStyleIndex` mirrors them and adds an ad type.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

public class ActvityListStyle {


    public static class DefaultStyle {
        public static final int DefaultStyle1 = 0;
        public static final int DefaultStyle2 = 1;
        public static final int DefaultStyle3 = 2;
        public static final int DefaultStyle4 = 3;
    }

    public static class ItemTypeStyleIndex {
        public static final int DefaultStyle1 = DefaultStyle.DefaultStyle1;
        public static final int DefaultStyle2 = DefaultStyle.DefaultStyle2;
        public static final int DefaultStyle3 = DefaultStyle.DefaultStyle3;

        public static final int DefaultStyle4 = DefaultStyle.DefaultStyle4;


        /**
         * 4 sits just past the four default styles, so the ad item type never clashes with one of
         * them.
         */
        public static final int AdStyle = 4;
    }


}
