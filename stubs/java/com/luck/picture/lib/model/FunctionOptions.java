/*
 * Only stores the options. Several setters, such as those for the camera, preview, compression and
 * circular crop, have no getter here, so nothing can read those values back. The library's class
 * has getters for them.
 */
package com.luck.picture.lib.model;

/**
 * Stand-in for PictureSelector 1.x's FunctionOptions (not served): what the picker lists and how
 * many items may be picked, made with its Builder.
 */
public class FunctionOptions {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    int type = TYPE_IMAGE;
    int maxSelectNum = 9;
    int minSelectNum;
    int selectMode = MODE_MULTIPLE;
    boolean showCamera;
    boolean enablePreview;
    boolean previewVideo;
    int themeStyle = 0xff393a3e;
    boolean enableCrop;
    boolean circularCut;
    int cropW;
    int cropH;
    int imageSpanCount = 4;
    boolean compress;
    boolean gif = true;
    boolean checkNumMode;
    boolean showSelectedNum;

    public int getType() {
        return type;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getThemeStyle() {
        return themeStyle;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public int getCropW() {
        return cropW;
    }

    public int getCropH() {
        return cropH;
    }

    public int getImageSpanCount() {
        return imageSpanCount;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isCheckNumMode() {
        return checkNumMode;
    }

    public static class Builder {

        private final FunctionOptions options = new FunctionOptions();

        /** TYPE_IMAGE lists images, TYPE_VIDEO videos. */
        public Builder setType(int type) {
            options.type = type;
            return this;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            options.maxSelectNum = maxSelectNum;
            return this;
        }

        public Builder setMinSelectNum(int minSelectNum) {
            options.minSelectNum = minSelectNum;
            return this;
        }

        /** MODE_SINGLE returns on the first tap; MODE_MULTIPLE collects until done. */
        public Builder setSelectMode(int selectMode) {
            options.selectMode = selectMode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            options.showCamera = showCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            options.enablePreview = enablePreview;
            return this;
        }

        public Builder setPreviewVideo(boolean previewVideo) {
            options.previewVideo = previewVideo;
            return this;
        }

        /** The colour of the picker's title bar. */
        public Builder setThemeStyle(int themeStyle) {
            options.themeStyle = themeStyle;
            return this;
        }

        /** Crops a picked image to the crop size, centred. */
        public Builder setEnableCrop(boolean enableCrop) {
            options.enableCrop = enableCrop;
            return this;
        }

        public Builder setCircularCut(boolean circularCut) {
            options.circularCut = circularCut;
            return this;
        }

        public Builder setCropW(int cropW) {
            options.cropW = cropW;
            return this;
        }

        public Builder setCropH(int cropH) {
            options.cropH = cropH;
            return this;
        }

        public Builder setImageSpanCount(int imageSpanCount) {
            options.imageSpanCount = imageSpanCount;
            return this;
        }

        public Builder setCompress(boolean compress) {
            options.compress = compress;
            return this;
        }

        /** False leaves GIF images out of the list. */
        public Builder setGif(boolean gif) {
            options.gif = gif;
            return this;
        }

        /** True numbers the picked items in pick order instead of ticking them. */
        public Builder setCheckNumMode(boolean checkNumMode) {
            options.checkNumMode = checkNumMode;
            return this;
        }

        public Builder setShowSelectedNum(boolean showSelectedNum) {
            options.showSelectedNum = showSelectedNum;
            return this;
        }

        public FunctionOptions create() {
            return options;
        }
    }
}
