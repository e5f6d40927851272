/*
 * A ViewPager whose setData installs a new adapter for a list of drawable resource ids, one page
 * per id. Each page is a fresh centre-cropped ImageView, added to the pager in instantiateItem and
 * removed in destroyItem. The page view itself serves as the key object, so isViewFromObject is an
 * identity check.
 */
package com.soldalin.camera.trend.beautiful.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Pages through drawable resources, one full-size image per page.
 */
class BannerViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setData(list: List<Int>) {
        adapter = object : PagerAdapter() {
            // An empty list yields zero pages.
            override fun getCount(): Int = list.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageResource(list[position])
                // The adapter has to add the view to the container itself.
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }
}
