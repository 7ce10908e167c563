/*
 * Adapts a list of ads to a ViewPager with one full-size image page per ad; tapping a page opens
 * WebViewActivity on the ad's link.
 */
package com.yj.mcsdk.module.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.util.ActivityTracker;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {
    private Context context;
    private List<AdInfo2> ads;

    public AdPagerAdapter(Context context, List<AdInfo2> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no pages and instantiateItem never
        // indexes it.
        return ads != null ? ads.size() : 0;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        // FIT_XY stretches the loaded image to the page size without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().display(ads.get(position).getImageUrl(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built from, and started on, whichever activity the tracker reports
                // at click time, with the ad URL under the extra key url.
                Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("url", ads.get(position).getAdUrl());
                ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough.
        return view == object;
    }
}
