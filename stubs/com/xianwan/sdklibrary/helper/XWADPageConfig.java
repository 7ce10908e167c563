// Stand-in for the XianWan ad-wall SDK (com.xianwan.sdklibrary), which cannot be had here.
// Takes the page settings it is given; nothing reads them.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    private XWADPageConfig() {
    }

    public static class Builder {
        public Builder(String userId) {
        }

        public Builder pageType(int pageType) {
            return this;
        }

        public Builder actionBarBgColor(String color) {
            return this;
        }

        public Builder actionBarTitle(String title) {
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig();
        }
    }
}
