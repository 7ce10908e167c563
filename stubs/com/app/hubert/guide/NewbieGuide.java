// Stands in for NewbieGuide (com.app.hubert.guide.NewbieGuide; not served here). Written from the app's
// callers: with(Fragment) starts a Builder for a guide shown over the fragment's Activity.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
