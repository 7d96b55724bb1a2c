/*
 * Pages fragments from a list in the order they were added, and the page count follows the list's
 * size, so addFragment should finish before the pager uses the adapter.
 */
package com.pelbelia.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Fragment的适配器
 */
class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    
    private val fragmentList = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
    
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
