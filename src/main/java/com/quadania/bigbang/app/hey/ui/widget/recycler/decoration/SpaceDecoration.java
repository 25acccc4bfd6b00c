/*
 * The size of one gap between list or grid items, in pixels, made by its builder.
 */
package com.quadania.bigbang.app.hey.ui.widget.recycler.decoration;

public class SpaceDecoration {
    private final int size;

    private SpaceDecoration(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public static class SpaceDecorationBuilder {
        private int size;

        public SpaceDecorationBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public SpaceDecoration build() {
            return new SpaceDecoration(size);
        }
    }
}
