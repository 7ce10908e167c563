// Stand-in for the TooMee game SDK (com.toomee.mengplus), which cannot be had here.
// The app's image loader for the SDK's pages; the stand-in never calls it.
package com.toomee.mengplus.common.widget;

import android.widget.ImageView;

public interface TooMeeImageLoader {
    void loadImage(int imageDrawable, ImageView imageView, int errorView);

    void loadImage(String path, ImageView imageView);
}
