package com.zaltavia.view;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

/** The app's default load-more footer of the lists (loading / fail / end states of SimpleLoadMoreView). */
public class CustomLoadMoreView extends SimpleLoadMoreView {
}
