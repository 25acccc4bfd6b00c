/*
 * Holds MoreFunction, an immutable icon-resource and title pair that MorePanel builds and
 * MoreAdapter displays; MorePanel picks the action by the icon id.
 */
package com.quadania.bigbang.app.hey.ui.room.controler;

public class MoreFunctions {

    public static class MoreFunction {
        private int iconRes;
        private String title;

        public MoreFunction(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }
}
