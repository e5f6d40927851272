/*
 * Hosts the main screen, with a bottom bar of tabs and an fl_container that holds one visible
 * fragment at a time. ll_two shows HomeFragment and ll_three shows MeFragment. Each fragment is
 * added on its first selection and then hidden or shown in a single transaction. Which tab is
 * active is stored only in the isSelected flag of the tab views. updateDefault clears every tab
 * before the chosen one is highlighted. Start-up sets up the status bar, installs the home
 * fragment, wires the tabs and calls AuthService.getAuth on a background thread.
 */
package com.soldalin.camera.trend.beautiful.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.base.BaseActivity
import com.soldalin.camera.trend.beautiful.ui.mine.MeFragment
import com.soldalin.camera.trend.beautiful.util.AuthService

class MainActivity : BaseActivity() {
    /**
     * hideFragment hides whichever of these references are non-null before a tab switch shows its
     * own fragment.
     */
    private var meFragment: MeFragment? = null
    private var homeFragment: HomeFragment? = null
    private var newsFragment: Fragment? = null
    override fun setLayoutId(): Int {
        return R.layout.ac_main
    }

    var loadTime = 0L

    override fun initV(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color000000)
            .init()
        loadTime = System.currentTimeMillis()
        // This must come before setDefaultFragment, which uses homeFragment with !!.
        if (homeFragment == null) homeFragment = HomeFragment()
        //设置默认的Fragment
        setDefaultFragment()
        //切换tab
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(View.OnClickListener label@{
            // Tapping the active tab again returns early, so no repeat transaction or restyling
            // happens.
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@label
            }

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            //隐藏所有Fragment
            hideFragment(transaction)
            updateDefault()
            //设置状态栏颜色
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
            // Once setDefaultFragment has run, homeFragment is non-null, so this normally takes
            // the show branch.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }

            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.clmt_home_icon_selected)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        })
        //切换tab
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener(View.OnClickListener label@{
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                return@label
            }
        })

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(View.OnClickListener label@{
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                return@label
            }

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            //隐藏所有Fragment
            hideFragment(transaction)
            updateDefault()
            //设置状态栏颜色
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
            if (meFragment == null) {
                meFragment = MeFragment()
                transaction.add(R.id.fl_container, meFragment!!)
            } else {
                // A MeFragment that already exists is refreshed with getData before it is shown
                // again; a new one is only added.
                meFragment!!.getData()
                transaction.show(meFragment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.clmt_home_me_selected)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            //提交
            transaction.commit()
        })

        // getAuth runs on a plain new thread so it stays off the main thread; its result is not
        // used here.
        Thread{
            AuthService.getAuth()
        }.start()
    }

    //恢复默认
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_bot).setBackgroundColor(resources.getColor(R.color.color_FFFFFF))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_CBCBCB))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_CBCBCB))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_CBCBCB))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.clmt_home_icon)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.clmt_video_icon)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.clmt_home_me)
    }


    override fun initD() {

    }

    /**
     * 设置默认显示的fragment，即主页
     */
    private fun setDefaultFragment() {
        //移除所有fragment
        // Fragments the manager restored after recreation are dropped first, so the fresh
        // homeFragment is not stacked over an old copy in fl_container.
        val fragments = supportFragmentManager.fragments
        if (fragments.size > 0) {
            for (fragment in fragments) {
                // Each restored fragment is removed in its own transaction and committed
                // separately.
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }
        }
        //设置状态栏颜色
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(false)
        mImmersionBar.init()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // This relies on initV having set homeFragment already.
        transaction.add(R.id.fl_container, homeFragment!!).commit()
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.clmt_home_icon_selected)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
    }

    private var firstTime: Long = 0
    /**
     * Example: with firstTime = 0, a press at 10000 ms gives a gap above 2000, so the toast shows
     * and firstTime becomes 10000. A press at 11500 (gap 1500) calls finish, but a press at 12500
     * shows the toast again and resets the timer.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else { //完全退出应用时调用
            finish()
        }
    }

    /**
     * 隐藏fragment
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        // All hides are queued on the caller's transaction and take effect only when that
        // transaction is committed.
        if (meFragment != null) {
            transaction.hide(meFragment!!)
        }
        if (homeFragment != null) transaction.hide(homeFragment!!)
        if (newsFragment != null) {
            transaction.hide(newsFragment!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * This acts only while ll_four is the selected tab; it moves to the home tab with the same
     * steps as the ll_two handler.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // 回到首页tab
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.clmt_home_icon)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }
    }
}
