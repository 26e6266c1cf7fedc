// Stand-in for the (unserved) ImageSelector library (com.yuyh.library.imgsel), not served by
// Maven Central: written from its callers in this tree.
package com.yuyh.library.imgsel;

/** 选图界面的设置，由 Builder 生成。 */
public class ImgSelConfig {
    final ImageLoader loader;
    final boolean multiSelect;
    final int btnTextColor;
    final int statusBarColor;
    final String title;
    final boolean needCamera;
    final int maxNum;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        multiSelect = b.multiSelect;
        btnTextColor = b.btnTextColor;
        statusBarColor = b.statusBarColor;
        title = b.title;
        needCamera = b.needCamera;
        maxNum = b.maxNum;
    }

    /**
     * Only the options the callers use are kept; the library's Builder accepts more, such as crop
     * settings, which this stub has no way to set.
     */
    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect;
        private int btnTextColor = 0xff333333;
        private int statusBarColor = 0xff333333;
        private String title = "";
        private boolean needCamera;
        private int maxNum = 9;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder btnTextColor(int color) {
            btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
