/*
 * Searches an Android view hierarchy for views of a given class that also pass a ViewFilter,
 * either up through the parent chain or down through the children. The upward search climbs one
 * parent at a time until it reaches a parent that is not a View. The single-result downward search
 * tests the start view, then its direct children, then goes level by level through queues of
 * ViewGroups, so it returns the shallowest match. The collect-all search uses the same
 * level-by-level queues but keeps going after each match. The Activity, Fragment and
 * LifecycleOwner functions only pick a root (the window's decor view or the fragment's view) and
 * pass it on, and each reified overload only supplies the Class from its type argument.
 */
package com.zaltavia.frame.common.extensions.viewfinder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * 视图查找工具类
 */
object ViewFinder {

    /**
     * 向上查找符合条件的View（自身或父容器）
     */
    @JvmStatic
    fun <T : View> findAncestorView(
        view: View?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        // A null view gives null rather than throwing, so a caller can pass in a view that may not
        // exist yet.
        if (view == null) return null

        // 检查当前 view 是否满足条件
        if (clazz.isInstance(view) && filter.test(view as T)) {
            // isInstance is checked first, so the cast handed to the filter cannot fail; the
            // filter only ever sees views of the requested class.
            @Suppress("UNCHECKED_CAST")
            return view as T
        }

        val parent = view.parent // parent 可能不是 View（如 ViewRootImpl）

        // 检查 parent 是否满足条件
        if (clazz.isInstance(parent)) {
            // If the parent fails the filter but is a View, the recursive call tests it again as
            // its start view, so the filter can run twice on the same parent; filters should have
            // no side effects.
            @Suppress("UNCHECKED_CAST")
            val parentView = parent as T
            if (filter.test(parentView)) {
                return parentView
            }
        }

        // 有父容器 -> 递归向上查找
        if (parent is View) {
            // Each call climbs one level, so the match closest to the start view wins; a null
            // parent (a detached view) or a non-View root parent ends the search with null.
            return findAncestorView(parent, clazz, filter)
        }

        // 无父容器 -> 返回 null
        return null
    }

    /**
     * 向上查找符合条件的View（自身或父容器）
     */
    @JvmStatic
    inline fun <reified T : View> findAncestorView(
        view: View?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        // T is reified, so T::class.java is taken at the call site and this overload only forwards
        // to the Class-based version.
        return findAncestorView(view, T::class.java, filter)
    }

    /**
     * 向下查找View（子View）
     */
    @JvmStatic
    fun <T : View> findDescendantView(
        view: View?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        if (view == null) return null

        // 当前 view 满足条件
        if (clazz.isInstance(view) && filter.test(view as T)) {
            // The start view itself is a candidate, so a matching start view is returned without
            // looking at its children.
            @Suppress("UNCHECKED_CAST")
            return view as T
        }

        // 当前为容器 && 子View递归查找
        return (view as? ViewGroup)?.let { findChildView(it, clazz, filter) }
    }

    /**
     * 向下查找View（子View）
     */
    @JvmStatic
    inline fun <reified T : View> findDescendantView(
        view: View?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        return findDescendantView(view, T::class.java, filter)
    }

    /**
     * 向下查找所有符合条件的View（子View）
     */
    @JvmStatic
    fun <T : View> findAllViews(
        view: View?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> {
        val viewList = mutableListOf<T>()
        // An empty list, never null, comes back when view is null or nothing matches.
        if (view == null) return viewList

        // 目标View为容器 && 开始广度遍历
        if (view is ViewGroup) {
            val searchingGroups = mutableListOf<ViewGroup>().apply {
                add(view)
            }
            // The root is the only group on the first level. Example: a matching root R with
            // children [A (group), b (leaf)], all matching, gives R, b, A, then A's descendants,
            // because a group is only tested when its own level is processed.
            collectViews(searchingGroups, mutableListOf(), viewList, 0, clazz, filter)
        } else {
            // 目标View不为容器 && 符合条件 -> 加入结果List
            if (clazz.isInstance(view) && filter.test(view as T)) {
                @Suppress("UNCHECKED_CAST")
                viewList.add(view as T)
            }
        }
        return viewList
    }

    /**
     * 向下查找所有符合条件的View（子View）
     */
    @JvmStatic
    inline fun <reified T : View> findAllViews(
        view: View?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> {
        return findAllViews(view, T::class.java, filter)
    }

    /**
     * 递归搜索子View
     */
    @JvmStatic
    private fun <T : View> collectViews(
        searchingList: List<ViewGroup>,
        cacheList: MutableList<ViewGroup>,
        viewList: MutableList<T>,
        currentIndex: Int,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ) {
        // An empty level means the previous level had no child groups, which ends the traversal.
        if (searchingList.isEmpty()) return
        if (currentIndex >= searchingList.size) {
            // Once every group on this level is done, the groups collected from it become the next
            // level, and a new list collects the level after that.
            collectViews(cacheList, mutableListOf(), viewList, 0, clazz, filter)
            return
        }
        // Each call handles one group, so the call stack grows with the total number of ViewGroups
        // in the tree.
        val viewGroup = searchingList[currentIndex]

        // 检查 viewGroup 是否满足条件
        if (clazz.isInstance(viewGroup) && filter.test(viewGroup as T)) {
            @Suppress("UNCHECKED_CAST")
            viewList.add(viewGroup as T)
        }

        val count = viewGroup.childCount
        for (index in 0 until count) {
            val childView = viewGroup.getChildAt(index)
            if (childView is ViewGroup) {
                // Child groups are not tested here but later, when their own level is processed,
                // so each view is added at most once.
                cacheList.add(childView)
            } else {
                if (clazz.isInstance(childView) && filter.test(childView as T)) {
                    @Suppress("UNCHECKED_CAST")
                    viewList.add(childView as T)
                }
            }
        }
        // 继续查找下一个ViewGroup
        collectViews(searchingList, cacheList, viewList, currentIndex + 1, clazz, filter)
    }

    /**
     * 查找ViewGroup中的子View
     */
    @JvmStatic
    private fun <T : View> findChildView(
        root: ViewGroup,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        if (clazz.isInstance(root) && filter.test(root as T)) {
            @Suppress("UNCHECKED_CAST")
            return root as T
        }
        // All direct children are tested in child index order before anything deeper, and the
        // groups among them are queued for the next level.
        val groupList = ArrayList<ViewGroup>()
        for (index in 0 until root.childCount) {
            val childView: View = root.getChildAt(index)
            if (clazz.isInstance(childView) && filter.test(childView as T)) {
                @Suppress("UNCHECKED_CAST")
                return childView as T
            }
            if (childView is ViewGroup) {
                groupList.add(childView)
            }
        }
        if (groupList.isNotEmpty()) {
            // This only starts when at least one child is a ViewGroup; otherwise there is no
            // deeper level and null is returned.
            return findViewInGroups(
                searchingList = groupList,
                cacheList = mutableListOf(),
                currentIndex = 0,
                clazz = clazz,
                filter = filter
            )
        }
        return null
    }

    /**
     * 从root遍历寻找一个View
     */
    @JvmStatic
    private fun <T : View> findViewInGroups(
        searchingList: List<ViewGroup>,
        cacheList: MutableList<ViewGroup>,
        currentIndex: Int,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        // An empty level ends the search with no match.
        if (searchingList.isEmpty()) return null
        if (currentIndex >= searchingList.size) {
            return findViewInGroups(
                searchingList = cacheList,
                cacheList = mutableListOf(),
                currentIndex = 0,
                clazz = clazz,
                filter = filter
            )
        }
        // This group was already tested as a child on the previous level, so it reaches the filter
        // a second time here; which view is returned stays the same.
        val viewGroup = searchingList.get(currentIndex)

        // 检查 viewGroup 是否满足条件
        if (clazz.isInstance(viewGroup) && filter.test(viewGroup as T)) {
            @Suppress("UNCHECKED_CAST")
            return viewGroup as T
        }
        // Each group's children are tested before the next group's children, and child groups are
        // queued for the next level, so the first hit is the shallowest match, earliest in child
        // order at that depth.
        for (index in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(index)
            if (clazz.isInstance(childView) && filter.test(childView as T)) {
                @Suppress("UNCHECKED_CAST")
                return childView as T
            }
            if (childView is ViewGroup) {
                // Like collectViews, each call handles one group, so the stack depth grows with
                // the number of groups visited before a hit.
                cacheList.add(childView)
            }
        }
        return findViewInGroups(
            searchingList = searchingList,
            cacheList = cacheList,
            currentIndex = currentIndex + 1,
            clazz = clazz,
            filter = filter
        )
    }

    /**
     * 在 Activity 的 DecorView 树中查找符合条件的 View
     */
    @JvmStatic
    fun <T : View> findViewInActivity(
        activity: Activity?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? {
        if (activity == null) return null
        // A decor view that is not a ViewGroup turns into null here, and findDescendantView then
        // returns null.
        return findDescendantView(activity.window.decorView as? ViewGroup, clazz, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findViewInActivity(
        activity: Activity?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? =
        findViewInActivity(activity, T::class.java, filter)


    /**
     * 在 Activity 的 DecorView 树中查找所有符合条件的 View
     */
    @JvmStatic
    fun <T : View> findAllViewsInActivity(
        activity: Activity?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> {
        if (activity == null) return ArrayList()
        // A decor view that is not a ViewGroup turns into null, and findAllViews then returns an
        // empty list.
        return findAllViews(activity.window.decorView as? ViewGroup, clazz, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findAllViewsInActivity(
        activity: Activity?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> =
        findAllViewsInActivity(activity, T::class.java, filter)


    /**
     * 在当前 Fragment 下查找符合条件的 View
     *
     *
     * 该函数存在一个问题，如果方法在 Fragment `#onViewCreated` 之前调用，Fragment 的 View 尚未创建，会返回 null
     *
     * @param fragment  Fragment
     * @param clazz     想要查找 View 的 Class 对象
     * @param filter    筛选条件
     * @return          返回符合条件的第一个 View
     */
    @JvmStatic
    fun <T : View> findViewInFragment(
        fragment: Fragment?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? =
        findDescendantView(fragment?.view as? ViewGroup, clazz, filter)

    /**
     * This overload also gives null when the fragment or its view is null, because the null
     * reaches findDescendantView.
     */
    @JvmStatic
    inline fun <reified T : View> findViewInFragment(
        fragment: Fragment?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? =
        findViewInFragment(fragment, T::class.java, filter)


    /**
     * 在当前 Fragment 下查找所有符合条件的 View
     */
    @JvmStatic
    fun <T : View> findAllViewsInFragment(
        fragment: Fragment?,
        clazz: Class<T>,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> =
        findAllViews(fragment?.view as? ViewGroup, clazz, filter)

    /**
     * While the fragment has no view, this gives an empty list, because findAllViews receives
     * null.
     */
    inline fun <reified T : View> findAllViewsInFragment(
        fragment: Fragment?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> =
        findAllViewsInFragment(fragment, T::class.java, filter)


    /**
     * 在 LifecycleOwner 上查找符合条件的 View
     */
    @JvmStatic
    inline fun <reified T : View> findViewInOwner(
        owner: LifecycleOwner?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): T? =
        when (owner) {
            is Activity -> findViewInActivity(owner, filter)
            is Fragment -> findViewInFragment(owner, filter)
            else -> null
        }


    /**
     * 在 LifecycleOwner 上查找所有符合条件的 View
     */
    @JvmStatic
    inline fun <reified T : View> findAllViewsInOwner(
        owner: LifecycleOwner?,
        filter: ViewFilter<T> = ViewFilter { true }
    ): List<T> =
        when (owner) {
            is Activity -> findAllViewsInActivity(owner, filter)
            is Fragment -> findAllViewsInFragment(owner, filter)
            else -> ArrayList()
        }
}
