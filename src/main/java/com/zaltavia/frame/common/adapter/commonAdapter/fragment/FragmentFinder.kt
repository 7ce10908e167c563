/*
 * Looks up fragments that are currently visible to the user, starting from a View, a Context or a
 * parent Fragment, optionally narrowed by a Class and a FragmentFilter. Every entry point follows
 * one path: get a FragmentManager (the activity's support manager or the fragment's child
 * manager), let addFragments walk it recursively and collect visible fragments, parents first,
 * then keep those that are instances of the class and pass the filter. find returns the first
 * fragment left in that order and findAll returns all of them, while the reified overloads only
 * add a cast. Nothing is cached, so each call walks the tree again.
 */
package com.zaltavia.frame.common.adapter.commonAdapter.fragment

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentFinder {
    /**
     * 从View所在的Context中查找所有符合条件的Fragment
     */
    @JvmStatic
    fun findAll(
        view: View?,
        clazz: Class<*> = Fragment::class.java,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<Fragment> {
        // A null view gives an empty list, never null, the same as the Context overload when no
        // activity is found.
        return if (view != null) findAll(view.context, clazz, filter) else ArrayList()
    }

    /**
     * 从View所在的Context中查找所有符合条件的Fragment
     */
    @JvmStatic
    inline fun <reified T : Fragment> findAll(
        view: View?,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<T> {
        // The cast to T holds because T::class.java has already served as the class filter, while
        // the filter lambda itself still receives plain Fragment values.
        return findAll(view, T::class.java, filter).map { it as T }
    }

    /**
     * 从View所在的Context中查找符合条件的Fragment
     */
    @JvmStatic
    fun find(
        view: View?,
        clazz: Class<*> = Fragment::class.java,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): Fragment? {
        // A null view, or a view whose context is null, returns null without walking any manager.
        return view?.context?.let { find(it, clazz, filter) }
    }

    /**
     * 从View所在的Context中查找符合条件的Fragment
     */
    @JvmStatic
    inline fun <reified T : Fragment> find(
        view: View?,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): T? {
        return find(view, T::class.java, filter) as T?
    }

    /**
     * 从Context中查找所有符合条件的Fragment
     */
    @JvmStatic
    fun findAll(
        context: Context?,
        clazz: Class<*> = Fragment::class.java,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<Fragment> {
        val activity: AppCompatActivity? = findActivity(context)
        // With no AppCompatActivity there is no manager to walk, so the result is an empty list
        // rather than null.
        if (activity == null) {
            return ArrayList()
        }

        // 获取添加到Activity中的Fragment
        val fragmentList = ArrayList<Fragment>()
        // Collects every visible fragment reachable from the activity, nested children included,
        // not only the top level.
        addFragments(activity.supportFragmentManager, fragmentList)

        // Filtering keeps the walk order, so parents still come before their children in the
        // returned list.
        return mutableListOf<Fragment>().apply {
            fragmentList.filterByClass(clazz).forEach {
                if (filter.accept(it))
                    add(it)
            }
        }
    }

    /**
     * 从Context中查找所有符合条件的Fragment
     */
    @JvmStatic
    inline fun <reified T : Fragment> findAll(
        context: Context?,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<T> {
        return findAll(context, T::class.java, filter).map { it as T }
    }

    /**
     * 从Context中查找符合条件的Fragment
     */
    @JvmStatic
    fun find(
        context: Context?,
        clazz: Class<*> = Fragment::class.java,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): Fragment? {
        val activity: AppCompatActivity? = findActivity(context)
        if (activity == null) {
            return null
        }

        // 获取添加到Activity中的Fragment
        val fragmentList = ArrayList<Fragment>()
        addFragments(activity.supportFragmentManager, fragmentList)

        // Because the list is parent-first, an outer match wins: if a visible parent A and its
        // child B are both of clazz, A is returned.
        return fragmentList.filterByClass(clazz).firstOrNull { filter.accept(it) }
    }

    /**
     * 从Context中查找符合条件的Fragment
     */
    @JvmStatic
    inline fun <reified T : Fragment> find(
        context: Context?,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): T? {
        return find(context, T::class.java, filter) as T?
    }

    /**
     * 从Fragment的子Fragment中查找所有符合条件的Fragment
     */
    @JvmStatic
    fun findAll(
        fragment: Fragment?,
        clazz: Class<*> = Fragment::class.java,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<Fragment> {
        // Only fragments below the given one are searched, because the walk starts at its
        // childFragmentManager, so the fragment itself never appears in the result.
        return findAllInChildFragments(fragment, clazz, filter)
    }

    /**
     * 从Fragment的子Fragment中查找所有符合条件的Fragment
     */
    @JvmStatic
    inline fun <reified T : Fragment> findAll(
        fragment: Fragment?,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<T> {
        return findAll(fragment, T::class.java, filter).map { it as T }
    }

    /**
     * 从Fragment的子Fragment中查找符合条件的Fragment
     */
    @JvmStatic
    fun find(
        fragment: Fragment?,
        clazz: Class<*> = Fragment::class.java,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): Fragment? {
        return findInChildFragments(fragment, clazz, filter)
    }

    /**
     * 从Fragment的子Fragment中查找符合条件的Fragment
     */
    @JvmStatic
    inline fun <reified T : Fragment> find(
        fragment: Fragment?,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): T? {
        return find(fragment, T::class.java, filter) as T?
    }

    @JvmStatic
    private fun findInChildFragments(
        fragment: Fragment?,
        clazz: Class<*>,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): Fragment? {
        if (fragment == null) {
            return null
        }

        // 获取添加到该Fragment中的子Fragment
        val fragmentList = ArrayList<Fragment>()
        addFragments(fragment.childFragmentManager, fragmentList)

        return fragmentList.filterByClass(clazz).firstOrNull { filter.accept(it) }
    }


    @JvmStatic
    private fun findAllInChildFragments(
        fragment: Fragment?,
        clazz: Class<*>,
        filter: FragmentFilter<Fragment> = FragmentFilter<Fragment> { true }
    ): List<Fragment> {
        if (fragment == null) {
            return ArrayList()
        }

        // 获取添加到该Fragment中的子Fragment
        val fragmentList = ArrayList<Fragment>()
        addFragments(fragment.childFragmentManager, fragmentList)

        return mutableListOf<Fragment>().apply {
            fragmentList.filterByClass(clazz).forEach {
                if (filter.accept(it))
                    add(it)
            }
        }
    }

    /**
     * 判断Fragment及其所有父Fragment是否对用户可见
     */
    @JvmStatic
    private fun isVisibleToUser(fragment: Fragment): Boolean {
        val parent = fragment.parentFragment
        // A nested fragment counts as visible only if its parent passes the same test, checked
        // recursively up the tree; for example, a resumed child of a hidden parent gives false.
        val isVisible = if (parent != null) {
            fragment.isResumed && !fragment.isHidden && fragment.userVisibleHint && isVisibleToUser(parent)
        } else {
            // A top-level fragment needs only to be resumed here; the hidden and hint checks on
            // the return line apply to both branches.
            fragment.isResumed
        }
        return isVisible && !fragment.isHidden && fragment.userVisibleHint
    }

    /**
     * 添加所有可见的Fragment，保证父Fragment在子Fragment之前
     */
    @JvmStatic
    private fun addFragments(manager: FragmentManager, list: MutableList<Fragment>) {
        // 先添加同级父Fragment，再添加子Fragment
        val fragments = manager.fragments.filter { isVisibleToUser(it) }

        fragments.forEach { list.add(it) }
        // Running this after all siblings are added gives the order A, B, then A's child a1 and
        // its own subtree, then B's child b1.
        fragments.forEach { addFragments(it.childFragmentManager, list) }
    }

    @JvmStatic
    private fun List<Fragment>.filterByClass(clazz: Class<*>): List<Fragment> {
        // isInstance also accepts subclasses, and the default Fragment::class.java keeps every
        // collected fragment.
        return filter { clazz.isInstance(it) }
    }
}
