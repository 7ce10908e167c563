/*
 * Shows each path in the list as one ViewPager page: an ImageView loaded from the resource base
 * URL joined with that path. A long press saves the image through QrImageSaver, and a tap finishes
 * the hosting Activity. Each page's view is added to the container when it is instantiated and
 * removed when it is destroyed. The view itself is the key object the pager matches.
 */
package com.yj.zbsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.imageloader.core.ImageLoader;
import com.yj.zbsdk.support.QrImageSaver;

import java.util.List;

/**
 * 图片查看器适配器
 */

public class ZB_ImageViewerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;

    public ZB_ImageViewerAdapter(Context ctx, List<String> images) {
        this.context = ctx;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The URL is plain concatenation, so the base URL followed by "a/b.png" loads that file.
        final String imageUrl = ApiUrls.resourceUrl() + images.get(position);
        // Returning true consumes the long press, so the click listener does not also fire and
        // close the page.
        imageView.setOnLongClickListener(view -> saveImage(imageUrl,view));
        imageView.setOnClickListener(ZB_ImageViewerAdapter::finishActivity);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        container.addView(imageView);
        return imageView;
    }

    private boolean saveImage(String url, View view) {
        QrImageSaver.INSTANCE.saveImage(context, url);
        return true;
    }

    private static void finishActivity(View v) {
        // The cast needs the view's context, which is the adapter's constructor context, to be an
        // Activity.
        Activity act = (Activity) v.getContext();
        act.finish();
    }
}
