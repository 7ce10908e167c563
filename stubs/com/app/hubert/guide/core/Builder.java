// Stands in for NewbieGuide's com.app.hubert.guide.core.Builder (not served here): label, always-show flag
// and guide pages; show() builds the Controller and shows the first page.
package com.app.hubert.guide.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Fragment fragment;
    /**
     * The label defaults to "guide" here. The library's Builder has no default label and throws on
     * show() until setLabel() is called.
     */
    String label = "guide";
    boolean alwaysShow;
    final List<GuidePage> pages = new ArrayList<>();

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }

    public Controller show() {
        Controller c = build();
        c.show();
        return c;
    }
}
