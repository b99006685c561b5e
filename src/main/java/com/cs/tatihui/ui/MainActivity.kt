/*
 * Hosts five tab fragments in one container and switches among them through a RadioGroup. One-time
 * setup runs on the first onResume: adding the fragments, building the buttons, requesting
 * permissions and checking the tab from the bundle's "index". Checking a tab fires
 * onCheckedChanged, which shows one fragment and hides the other four. The Cart and Mine tabs need
 * a saved user. Without one, the previous button is checked again, a one-shot flag swallows that
 * echo, and LoginActivity opens with the requested index.
 */
package com.cs.tatihui.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup

import com.cs.tatihui.R
import com.cs.tatihui.ui.fragment.cart.CartFragment
import com.cs.tatihui.ui.fragment.classification.FenLeiFragment
import com.cs.tatihui.ui.fragment.find.FindFragment
import com.cs.tatihui.ui.fragment.home.HomeFragment
import com.cs.tatihui.ui.fragment.mine.MineFragment
import com.cs.tatihui.ui.login.LoginActivity
import com.wc.mylibrary.ui.MyBaseMain
import com.wc.mylibrary.utils.SaveManageHandle

import kotterknife.bindView

class MainActivity : MyBaseMain(), RadioGroup.OnCheckedChangeListener {

    /**
     * Position of the tab on show, 0..4. It is restored when a login-gated tab is refused.
     */
    private var index = 0
    private val mainRadioGroup: RadioGroup by bindView(R.id.main_radioGroup)
    /**
     * Stays empty until initRadioButton runs, so indexing it any earlier throws.
     */
    private var radioButtons = arrayOf<RadioButton>()

    // A recreated activity takes the fragments that the fragment manager restored.
    private val mHomeFragment: HomeFragment by lazy { restored() ?: HomeFragment()  }
    private val mFindFragment: FindFragment by lazy { restored() ?: FindFragment() }
    private val mMineFragment: MineFragment by lazy { restored() ?: MineFragment() }
    private val mFenLeiFragment: FenLeiFragment by lazy { restored() ?: FenLeiFragment() }
    private val mCartFragment: CartFragment by lazy { restored() ?: CartFragment() }

    /**
     * Returns the first fragment of type F that the manager already holds. Reusing it keeps a
     * second instance from being added after recreation.
     */
    private inline fun <reified F> restored(): F? = supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    override fun getLayout(): Int = R.layout.activity_main

    /**
     * Setup is deferred to the first onResume, guarded by isFirst.
     */
    override fun init(savedInstanceState: Bundle?) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later getIntent calls see the newest intent instead of the one that started the
        // activity.
        setIntent(intent)
    }

    private var isFirst = true
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            initFragment()
            initRadioButton()
            getPermissions()
            // Bundle.getInt gives 0 when "index" is missing, so Home is the default tab.
            index = getBundle().getInt("index")
            // The listener was registered in initFragment, so this check shows the matching
            // fragment. initRadioButton has already filled radioButtons.
            radioButtons[index].isChecked = true
        }
    }

    /**
     * All five fragments go into the same container in one transaction; isAdded skips those
     * already restored. The listener is attached only after the fragments are queued.
     */
    private fun initFragment(){
        val transaction = supportFragmentManager.beginTransaction()
        if (!mHomeFragment.isAdded){
            transaction.add(R.id.main_frameLayout,mHomeFragment)
        }
        if (!mFindFragment.isAdded){
            transaction.add(R.id.main_frameLayout,mFindFragment)
        }
        if (!mMineFragment.isAdded){
            transaction.add(R.id.main_frameLayout,mMineFragment)
        }
        if (!mFenLeiFragment.isAdded){
            transaction.add(R.id.main_frameLayout,mFenLeiFragment)
        }
        if (!mCartFragment.isAdded){
            transaction.add(R.id.main_frameLayout,mCartFragment)
        }
        transaction.commit()
        mainRadioGroup.setOnCheckedChangeListener(this)
    }

    private fun initRadioButton(){
        val drawableSelect = intArrayOf(R.drawable.tabar_btn_home_sel, R.drawable.tabar_btn_fenlei_sel, R.drawable.tabar_btn_faxian_sel, R.drawable.tabar_btn_shop_sel, R.drawable.tabar_btn_per_sel)
        val drawableNormal = intArrayOf(R.drawable.tabar_btn_home_nor, R.drawable.tabar_btn_fenlei_nor, R.drawable.tabar_btn_faxian_nor, R.drawable.tabar_btn_shop_nor, R.drawable.tabar_btn_per_nor)
        val colors = intArrayOf(Color.parseColor("#0090FF"), Color.parseColor("#666666"))
        // Titles follow the same tab order as the drawable arrays and the case ids 0..4 in
        // onCheckedChanged.
        val title = arrayOf("首页", "分类", "发现", "购物车", "我的")
        radioButtons = setRadio(drawableSelect, drawableNormal, colors, title, mainRadioGroup)
    }

    /**
     * When false, the next onCheckedChanged call is one this class triggered itself. That call
     * resets the flag and does nothing else.
     */
    private var handleCheckChange = true
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Example: on Home (index 0), a tap on Cart with no user sets the flag false and checks
        // button 0 again. That re-check re-enters here, resets the flag and returns, so no
        // transaction runs.
        if (!handleCheckChange){
            handleCheckChange = true
            return
        }
        // On the early returns below, this transaction is dropped without a commit.
        val transaction = supportFragmentManager.beginTransaction()
        // the tab buttons carry their position (0..4) as id
        when(checkedId){
            0->{
                //首页
                index = checkedId
                transaction.show(mHomeFragment)
                        .hide(mFenLeiFragment)
                        .hide(mFindFragment)
                        .hide(mCartFragment)
                        .hide(mMineFragment)
            }
            1->{
                //分类
                index = checkedId
                transaction.hide(mHomeFragment)
                        .show(mFenLeiFragment)
                        .hide(mFindFragment)
                        .hide(mCartFragment)
                        .hide(mMineFragment)
            }
            2->{
                //发现
                index = checkedId
                transaction.hide(mHomeFragment)
                    .hide(mFenLeiFragment)
                    .show(mFindFragment)
                    .hide(mCartFragment)
                    .hide(mMineFragment)
            }
            3->{
                //购物车
                if (SaveManageHandle.getUser() == null){
                    handleCheckChange = false
                    radioButtons[index].isChecked = true
                    val bundle = Bundle()
                    // LoginActivity receives the tab the user asked for, not the one still shown.
                    bundle.putInt("index",checkedId)
                    myStartActivity(LoginActivity::class.java,bundle)
                    return
                }
                index = checkedId
                transaction.hide(mHomeFragment)
                    .hide(mFenLeiFragment)
                    .hide(mFindFragment)
                    .show(mCartFragment)
                    .hide(mMineFragment)
            }
            4->{
                //我的
                if (SaveManageHandle.getUser() == null){
                    handleCheckChange = false
                    radioButtons[index].isChecked = true
                    val bundle = Bundle()
                    bundle.putInt("index",checkedId)
                    myStartActivity(LoginActivity::class.java,bundle)
                    return
                }
                index = checkedId
                transaction.hide(mHomeFragment)
                    .hide(mFenLeiFragment)
                    .hide(mFindFragment)
                    .hide(mCartFragment)
                    .show(mMineFragment)
            }
        }
        // An id outside 0..4 commits an empty transaction.
        transaction.commit()
    }

    private fun getPermissions(){
        // needPermissions is set before checkedPermissions runs.
        needPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
        )
        checkedPermissions()
    }

    /**
     * Left empty.
     */
    override fun startHome() {}
}
