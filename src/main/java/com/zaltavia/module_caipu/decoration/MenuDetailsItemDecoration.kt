package com.zaltavia.module_caipu.decoration

/** Spacing of the related-recipes grid under a recipe (the header spans the full width and gets none). */
class MenuDetailsItemDecoration(spanCount: Int, space: Int) : HomeItemDecoration(spanCount, space)
