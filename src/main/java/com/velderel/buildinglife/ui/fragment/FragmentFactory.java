/*
 * Keeps one lazily built fragment per page position for each of eight groups: home,
 * login-and-register, publish-auxiliary, home-child, dynamics, charge-worker-add,
 * charge-foreman-add and favor. Each create method looks up its group's static SparseArray by
 * position, builds the matching fragment on a miss and stores it. Every later call with that
 * position returns the same instance until the group's clear method empties the array. The arrays
 * are static, so the instances outlive the screens that asked for them and are shared by all
 * callers.
 */
package com.velderel.buildinglife.ui.fragment;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanHour;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanLoan;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentForemanProject;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentWorkerHour;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentWorkerLoan;
import com.velderel.buildinglife.ui.fragment.Charge.FragmentWorkerProject;
import com.velderel.buildinglife.ui.fragment.dynamics.FragmentChild;
import com.velderel.buildinglife.ui.fragment.dynamics.FragmentWorker;
import com.velderel.buildinglife.ui.fragment.favor.FragmentFavorAuxiliary;
import com.velderel.buildinglife.ui.fragment.favor.FragmentFavorDevice;
import com.velderel.buildinglife.ui.fragment.favor.FragmentFavorOffer;
import com.velderel.buildinglife.ui.fragment.home.FragmentFive;
import com.velderel.buildinglife.ui.fragment.home.FragmentFour;
import com.velderel.buildinglife.ui.fragment.home.FragmentNew;
import com.velderel.buildinglife.ui.fragment.home.FragmentOne;
import com.velderel.buildinglife.ui.fragment.home.FragmentThree;
import com.velderel.buildinglife.ui.fragment.home.FragmentTwo;
import com.velderel.buildinglife.ui.fragment.login.FragmentLogin;
import com.velderel.buildinglife.ui.fragment.login.FragmentRegister;
import com.velderel.buildinglife.ui.fragment.publish_auxiliary.FragmentBusiness;
import com.velderel.buildinglife.ui.fragment.publish_auxiliary.FragmentVender;

/**
 * 封装Fragment的工厂类
 */
public class FragmentFactory {
    /**
     * Each array maps a page position to the instance built for it. Entries are removed only by
     * the clear method of the same group.
     */
    private static SparseArray<Fragment> homeFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> loginAndRegisterPagerFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> publishAuxiliaryPagerFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> homeChildFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> dynamicsFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> chargeWorkerAddFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> chargeForemanAddFragmentCache = new SparseArray<>();//缓存Fragment
    private static SparseArray<Fragment> favorFragmentCache = new SparseArray<>();//缓存Fragment

    /**
     * Positions 0 to 4 map to FragmentHome, FragmentDynamics, FragmentFriends, FragmentCharge and
     * FragmentMyself. For example, createHomeFragment(3) on an empty cache builds a
     * FragmentCharge, stores it under 3 and returns it; a second call finds it and returns the
     * same object.
     */
    public static Fragment createHomeFragment(int position) {
        Fragment fragment = homeFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentHome();
                    break;
                case 1:
                    fragment = new FragmentDynamics();
                    break;
                case 2:
                    fragment = new FragmentFriends();
                    break;
                case 3:
                    fragment = new FragmentCharge();
                    break;
                case 4:
                    fragment = new FragmentMyself();
                    break;
            }
            // A position outside the cases leaves fragment null. That null is stored and returned,
            // and because a stored null reads as a miss, the switch runs again on every such call.
            homeFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * After clearing, the next create call for each position builds a new fragment. Instances
     * handed out earlier are not affected and stay wherever callers placed them.
     */
    public static void clearHomeFragmentCache() {
        homeFragmentCache.clear();
    }

    /**
     * Position 0 gives FragmentLogin and 1 gives FragmentRegister; any other position returns
     * null.
     */
    public static Fragment createLoginAndRegisterFragment(int position) {
        Fragment fragment = loginAndRegisterPagerFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentLogin();
                    break;
                case 1:
                    fragment = new FragmentRegister();
                    break;
            }
            loginAndRegisterPagerFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearloginAndRegisterPagerFragmentCache() {
        loginAndRegisterPagerFragmentCache.clear();
    }

    /**
     * Position 0 gives FragmentVender and 1 gives FragmentBusiness; any other position returns
     * null.
     */
    public static Fragment createPublishAuxiliaryFragment(int position) {
        Fragment fragment = publishAuxiliaryPagerFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentVender();
                    break;
                case 1:
                    fragment = new FragmentBusiness();
                    break;
            }
            publishAuxiliaryPagerFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearPublishAuxiliaryPagerFragmentCache() {
        publishAuxiliaryPagerFragmentCache.clear();
    }

    /**
     * Position 0 holds FragmentNew, and positions 1 to 5 hold the fragment whose name matches the
     * number; for example, 3 gives FragmentThree.
     */
    public static Fragment createHomeChildFragment(int position) {
        Fragment fragment = homeChildFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentNew();
                    break;
                case 1:
                    fragment = new FragmentOne();
                    break;
                case 2:
                    fragment = new FragmentTwo();
                    break;
                case 3:
                    fragment = new FragmentThree();
                    break;
                case 4:
                    fragment = new FragmentFour();
                    break;
                case 5:
                    fragment = new FragmentFive();
                    break;
            }
            homeChildFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearHomeChildFragmentCache() {
        homeChildFragmentCache.clear();
    }

    /**
     * FragmentDynamics calls this from its tab methods: 0 gives FragmentWorker and 1 gives
     * FragmentChild. Because of the cache, each tab switch reuses the existing fragment for that
     * tab instead of starting from a new one.
     */
    public static Fragment createDynamicsFragment(int position) {
        Fragment fragment = dynamicsFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentWorker();
                    break;
                case 1:
                    fragment = new FragmentChild();
                    break;
            }
            dynamicsFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * After clearing, the next dynamics tab switch builds new worker and child fragments.
     */
    public static void clearDynamicsFragmentCache() {
        dynamicsFragmentCache.clear();
    }

    /**
     * Positions 0, 1 and 2 give the worker hour, project and loan fragments.
     */
    public static Fragment createChargeWorkerAddFragment(int position) {
        Fragment fragment = chargeWorkerAddFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentWorkerHour();
                    break;
                case 1:
                    fragment = new FragmentWorkerProject();
                    break;
                case 2:
                    fragment = new FragmentWorkerLoan();
                    break;
            }
            chargeWorkerAddFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Each clear empties only its own group; the other seven caches keep their instances.
     */
    public static void clearChargeWorkerAddFragmentCache() {
        chargeWorkerAddFragmentCache.clear();
    }

    /**
     * Same layout as the worker version, with the foreman classes: 0 is hour, 1 is project, 2 is
     * loan.
     */
    public static Fragment createChargeForemanAddFragment(int position) {
        Fragment fragment = chargeForemanAddFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentForemanHour();
                    break;
                case 1:
                    fragment = new FragmentForemanProject();
                    break;
                case 2:
                    fragment = new FragmentForemanLoan();
                    break;
            }
            chargeForemanAddFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearChargeForemanAddFragmentCache() {
        chargeForemanAddFragmentCache.clear();
    }

    /**
     * 0 gives FragmentFavorOffer, 1 gives FragmentFavorAuxiliary and 2 gives FragmentFavorDevice.
     */
    public static Fragment createFavorFragment(int position) {
        Fragment fragment = favorFragmentCache.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new FragmentFavorOffer();
                    break;
                case 1:
                    fragment = new FragmentFavorAuxiliary();
                    break;
                case 2:
                    fragment = new FragmentFavorDevice();
                    break;
            }
            favorFragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearFavorFragmentCache() {
        favorFragmentCache.clear();
    }
}
