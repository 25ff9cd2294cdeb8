/*
 * Hosts the home screen: a search bar, a default page, five tabs and a floating button for
 * publishing. onCreateView inflates the layout once, caches it in rootView, injects views, builds
 * six child fragments through FragmentFactory and shows the default page. Each tab click recolours
 * the labels and swaps its fragment into R.id.content through the child fragment manager. It then
 * starts a reload unless that page is already refreshing. The button checks the stored token: with
 * none it opens login, otherwise it shows a popup whose five entries each open a publish activity.
 */
package com.velderel.buildinglife.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.PublishFiveActivity;
import com.velderel.buildinglife.ui.activity.PublishFourActivity;
import com.velderel.buildinglife.ui.activity.PublishOneActivity;
import com.velderel.buildinglife.ui.activity.PublishThreeActivity;
import com.velderel.buildinglife.ui.activity.PublishTwoActivity;
import com.velderel.buildinglife.ui.activity.SearchActivity;
import com.velderel.buildinglife.ui.fragment.home.FragmentFive;
import com.velderel.buildinglife.ui.fragment.home.FragmentFour;
import com.velderel.buildinglife.ui.fragment.home.FragmentNew;
import com.velderel.buildinglife.ui.fragment.home.FragmentOne;
import com.velderel.buildinglife.ui.fragment.home.FragmentThree;
import com.velderel.buildinglife.ui.fragment.home.FragmentTwo;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.SpUtil;

import java.lang.reflect.Field;

/**
 * @category 首页Fragment(包含tab和搜索框, 内部fragment的factory)
 */
public class FragmentHome extends Fragment implements View.OnClickListener {
    /**
     * All nine view fields are filled by ButterKnife.inject in onCreateView and stay null until
     * then.
     */
    @InjectView(R.id.fab)
    FloatingActionButton fab;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.search)
    LinearLayout search;
    @InjectView(R.id.tv_one)
    TextView tv_one;
    @InjectView(R.id.tv_two)
    TextView tv_two;
    @InjectView(R.id.tv_three)
    TextView tv_three;
    @InjectView(R.id.tv_four)
    TextView tv_four;
    @InjectView(R.id.tv_five)
    TextView tv_five;

    /**
     * Child fragment manager, so the tab pages are nested inside this fragment rather than added
     * to the activity.
     */
    private FragmentManager fm;
    /**
     * fragments
     */
    private FragmentNew fragmentNew;
    /**
     * All six are created together in init, and the same instances are swapped into R.id.content
     * on every tab switch.
     */
    private FragmentOne fragmentOne;
    private FragmentTwo fragmentTwo;
    private FragmentThree fragmentThree;
    private FragmentFour fragmentFour;
    private FragmentFive fragmentFive;

    /**
     * Popup view and window are built on the first publish tap made with a token, then reused.
     */
    private View mPopupHeadView;
    private PopupWindow mHeadPopup;
    /**
     * Kept from onCreateView because popupHeadWindow inflates later, outside that callback.
     */
    private LayoutInflater mInflater;

    private LinearLayout one;
    private LinearLayout two;
    private LinearLayout three;
    private LinearLayout four;
    private LinearLayout five;
    private FrameLayout root;

    /**
     * Cached root view: when the view is recreated, onCreateView returns this same view, so
     * injection, init and the first page run once per fragment instance.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fm = getChildFragmentManager();
        if (rootView == null) {
            mInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_home, null);
            ButterKnife.inject(this, rootView);
            init();
            showFragmentNew();
        }
        return rootView;
    }

    private void init() {
        fm = getChildFragmentManager();

        // On home the shared header shows the search bar instead of the back arrow and title.
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.INVISIBLE);
        search.setVisibility(View.VISIBLE);

        // Only fragmentNew is checked because all six are created together, so one null check
        // covers them all.
        if (fragmentNew == null) {
            // Factory indexes 0 to 5 map to the default page and tabs one to five. Each cast
            // requires the factory to return exactly that type for its index.
            fragmentNew = (FragmentNew) FragmentFactory.createHomeChildFragment(0);
            fragmentOne = (FragmentOne) FragmentFactory.createHomeChildFragment(1);
            fragmentTwo = (FragmentTwo) FragmentFactory.createHomeChildFragment(2);
            fragmentThree = (FragmentThree) FragmentFactory.createHomeChildFragment(3);
            fragmentFour = (FragmentFour) FragmentFactory.createHomeChildFragment(4);
            fragmentFive = (FragmentFive) FragmentFactory.createHomeChildFragment(5);
        }
    }

    /**
     * Shows the default page without touching the tab label colours; onCreateView calls it on the
     * first build.
     */
    public void showFragmentNew() {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragmentNew);
        transaction.commit();
        // The isRefreshing check keeps a second load from starting while one is already running on
        // this page.
        if (!fragmentNew.isRefreshing()) {
            fragmentNew.reloading();
        }
    }

    /**
     * Sets every tab label to the same fixed colour value, so a tab method can then highlight only
     * its own label.
     */
    public void resetTextViewColor() {
        tv_one.setTextColor(-9079435);
        tv_two.setTextColor(-9079435);
        tv_three.setTextColor(-9079435);
        tv_four.setTextColor(-9079435);
        tv_five.setTextColor(-9079435);
    }

    /**
     * Pattern shared by all five tab methods: reset the labels, highlight this one, replace the
     * content with this tab's fragment, then reload unless it is already refreshing. For example,
     * tapping tab two after tab one turns tv_one back to the fixed colour and tv_two green, and
     * swaps fragmentTwo in for fragmentOne.
     */
    @OnClick(R.id.one)
    public void showFragmentOne() {
        resetTextViewColor();
        tv_one.setTextColor(CommonUtil.getColor(android.R.color.holo_green_dark));

        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever page this manager holds in R.id.content, so one page sits there
        // after each switch.
        transaction.replace(R.id.content, fragmentOne);
        transaction.commit();
        if (!fragmentOne.isRefreshing()) {
            fragmentOne.reloading();
        }
    }

    /**
     * Same steps as showFragmentOne, applied to tv_two and fragmentTwo.
     */
    @OnClick(R.id.two)
    public void showFragmentTwo() {
        resetTextViewColor();
        tv_two.setTextColor(CommonUtil.getColor(android.R.color.holo_green_dark));

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragmentTwo);
        transaction.commit();
        if (!fragmentTwo.isRefreshing()) {
            fragmentTwo.reloading();
        }
    }

    /**
     * Same steps as showFragmentOne, applied to tv_three and fragmentThree.
     */
    @OnClick(R.id.three)
    public void showFragmentThree() {
        resetTextViewColor();
        tv_three.setTextColor(CommonUtil.getColor(android.R.color.holo_green_dark));

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragmentThree);
        transaction.commit();
        if (!fragmentThree.isRefreshing()) {
            fragmentThree.reloading();
        }
    }

    /**
     * Same steps as showFragmentOne, applied to tv_four and fragmentFour.
     */
    @OnClick(R.id.four)
    public void showFragmentFour() {
        resetTextViewColor();
        tv_four.setTextColor(CommonUtil.getColor(android.R.color.holo_green_dark));

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragmentFour);
        transaction.commit();
        if (!fragmentFour.isRefreshing()) {
            fragmentFour.reloading();
        }
    }

    /**
     * Same steps as showFragmentOne, applied to tv_five and fragmentFive.
     */
    @OnClick(R.id.five)
    public void showFragmentFive() {
        resetTextViewColor();
        tv_five.setTextColor(CommonUtil.getColor(android.R.color.holo_green_dark));

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragmentFive);
        transaction.commit();
        if (!fragmentFive.isRefreshing()) {
            fragmentFive.reloading();
        }
    }

    /**
     * @category 跳转至搜索页
     */
    @OnClick(R.id.search)
    public void search() {
        // Navigates from the host activity through AnimUtil.jump2NextPage; getActivity must be
        // non-null, so this runs only while the fragment is attached.
        AnimUtil.jump2NextPage(getActivity(), SearchActivity.class);
    }

    @OnClick(R.id.fab)
    public void publish() {
        // Login state is read from the stored "token" value, which defaults to an empty string.
        // TextUtils.isEmpty treats both null and empty as logged out.
        if (TextUtils.isEmpty((String) SpUtil.get("token", ""))) {//没有登录，跳转登录
            jumpToLogin();
        } else { //已经登录，点击后跳转
            popupHeadWindow();
        }
    }

    private void jumpToLogin() {
        Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
        // isHomePage=true is passed along in the intent for the login screen to read.
        intent.putExtra("isHomePage", true);
        startActivity(intent);

        //跳转动画-左移动画
        getActivity().overridePendingTransition(R.anim.translate_to_left_in,
                R.anim.translate_to_left_out);
    }

    private void popupHeadWindow() {
        // The popup is built only on the first call; later calls just show the cached window
        // again.
        if (mPopupHeadView == null) {
            mPopupHeadView = mInflater.inflate(R.layout.dlg_home_publish, null);

            one = (LinearLayout) mPopupHeadView.findViewById(R.id.one);
            two = (LinearLayout) mPopupHeadView.findViewById(R.id.two);
            three = (LinearLayout) mPopupHeadView.findViewById(R.id.three);
            four = (LinearLayout) mPopupHeadView.findViewById(R.id.four);
            five = (LinearLayout) mPopupHeadView.findViewById(R.id.five);
            root = (FrameLayout) mPopupHeadView.findViewById(R.id.root);
            // All six views send clicks to this fragment's onClick, including root, so a tap on
            // the backdrop closes the popup.
            one.setOnClickListener(this);
            two.setOnClickListener(this);
            three.setOnClickListener(this);
            four.setOnClickListener(this);
            five.setOnClickListener(this);
            root.setOnClickListener(this);

            // 创建一个PopuWidow对象
            mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                    false);

            //设置背景
            mPopupHeadView.getBackground().setAlpha(200);
            // A background drawable is set so that, together with outside touch and focus, the
            // popup can take touches outside it and the back key.
            mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
            mHeadPopup.setOutsideTouchable(true);
            mHeadPopup.setFocusable(true);
        }

        // Shown from the bottom edge with no offset; on the first call the window is sized to fill
        // the parent in both directions.
        mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Each entry closes the popup before starting its publish activity, so the overlay is gone
        // when the user comes back. root only closes it, and other ids do nothing.
        switch (view.getId()) {
            case R.id.root:
                mHeadPopup.dismiss();
                break;
            case R.id.one:
                mHeadPopup.dismiss();
                startActivity(new Intent(getActivity(), PublishOneActivity.class));
                break;
            case R.id.two:
                mHeadPopup.dismiss();
                startActivity(new Intent(getActivity(), PublishTwoActivity.class));
                break;
            case R.id.three:
                mHeadPopup.dismiss();
                startActivity(new Intent(getActivity(), PublishThreeActivity.class));
                break;
            case R.id.four:
                mHeadPopup.dismiss();
                startActivity(new Intent(getActivity(), PublishFourActivity.class));
                break;
            case R.id.five:
                mHeadPopup.dismiss();
                startActivity(new Intent(getActivity(), PublishFiveActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 通过反射清空Fragment内部的mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the base Fragment's private mChildFragmentManager to null by reflection, so
            // that after a later reattach, getChildFragmentManager has no child manager left from
            // the old attachment.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the saved state; the selected tab and cached views are not saved here.
        super.onSaveInstanceState(outState);
    }
}
