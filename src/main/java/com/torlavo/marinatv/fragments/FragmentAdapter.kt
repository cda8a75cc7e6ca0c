/*
 * Supplies the main ViewPager with four pages by position; only the page on screen is resumed, and
 * any position other than 0, 1 or 2 gives the TV page.
 */
package com.torlavo.marinatv.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The main pager's four pages, in the order of MainActivity's tab icons.
 */
class FragmentAdapter(fragmentManager: FragmentManager, context: Context) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 4

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> MoviesFragment()
        1 -> SeriesFragment()
        2 -> LiveFragment()
        else -> TvFragment()
    }
}
