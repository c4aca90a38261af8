/*
 * Wraps a support FragmentManager so screens can add, replace and pop fragments by class name.
 * Instance methods instantiate fragments from the application context and commit them with a
 * back-stack entry. They then call executePendingTransactions, so the returned fragment is already
 * attached. A static variant replaces content without a back-stack entry or an immediate flush.
 * goBack and clearAll work on the same back stack, and goBack finishes the activity when no useful
 * entry is left to pop.
 */
package com.tortatix.esports.ui.base.ui.top;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tools.utils.OsVersionUtils;

/**
 * <P>Description: Fragment 管理的帮助类 Fragment 的添加和管理都能够通过本类处理 。
 */

public final class FragmentManagerHelper {

    /**
     * Manager supplied by the caller; every transaction and back-stack query in the instance
     * methods goes through it.
     */
    private FragmentManager mFragmentManager ;

    /**
     * Application context taken from the passed context, so the activity itself is not referenced
     * here; used only to instantiate fragments by class name.
     */
    private Context mContext ;

    public FragmentManagerHelper(Context context , FragmentManager supportFragmentManager) {
        this.mContext = context.getApplicationContext() ;
        this.mFragmentManager = supportFragmentManager ;
    }

    /**
     * 执行在队列中的事务
     * Executes any pending transactions synchronously. Only executes transactions
     * which were already added as of this call, not ones initiated as part of
     * the execution.
     * <p/>
     * <p>Note that this method may only be called on the main thread.
     *
     * @return true if there was something to execute
     */
    public boolean executePendingTransactions() {
        return mFragmentManager.executePendingTransactions() ;
    }

    /**
     * Instantiates fragmentName with fragmentBundle as its arguments and adds it to container
     * mRfragmentId with an open transition. The class name serves as the tag, and a back-stack
     * entry is pushed. Any exception from instantiation or the transaction is logged under the
     * name, and null is returned.
     */
    public Fragment addFragment(int mRfragmentId, String fragmentName, Bundle fragmentBundle) {
        Fragment newFragment = null ;
        try {
            newFragment = Fragment.instantiate(mContext, fragmentName , fragmentBundle) ;
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction() ;
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(mRfragmentId, newFragment, fragmentName)
                    .addToBackStack(null).commit();

            // Flushes the commit at once so the fragment is attached and findable by its tag when
            // returned; the flush must happen on the main thread.
            mFragmentManager.executePendingTransactions();
        } catch (Exception e) {
            LogUtils.e(fragmentName , e);
            newFragment = null;
        }

        return newFragment;
    }

    /**
     * Same flow for an already built fragment, tagged with its canonical class name; returns null
     * instead of the fragment if the transaction throws.
     */
    public Fragment addFragment(int mRfragmentId, Fragment fragment) {
        String fragmentName = fragment.getClass().getCanonicalName();
        try {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(mRfragmentId, fragment, fragmentName)
                    .addToBackStack(null).commit();

            mFragmentManager.executePendingTransactions();
        } catch (Exception e) {
            fragment = null;
            LogUtils.e(fragmentName, e);
        }

        return fragment;
    }

    /**
     * Delegates with a null back-stack name, so the pushed entry is unnamed.
     */
    public Fragment replaceFragment(int mFragmentResId, String fragmentName, Bundle fragmentBundle) {
        return replaceFragment(mFragmentResId,fragmentName,fragmentBundle,null);
    }

    /**
     * Adds the new fragment on top of the container's current content (add, not replace). enter
     * and exit animate the push, and popEnter and popExit run when that entry is popped.
     */
    public Fragment replaceFragment(int mFragmentResId, String fragmentName, Bundle fragmentBundle,
                                    int enter, int exit,
                                    int popEnter, int popExit) {
        // A null or empty name returns null before any transaction is begun.
        if(TextUtils.isEmpty(fragmentName)){
            return null;
        }
        Fragment newFragment = null;
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        try {
            // An instantiation failure is only logged; newFragment stays null and the transaction
            // still proceeds.
            newFragment = Fragment.instantiate(mContext, fragmentName, fragmentBundle);
        } catch (Exception e) {
            LogUtils.e(fragmentName, e);
        }

            mFragmentTransaction.add(mFragmentResId, newFragment , fragmentName);

        mFragmentTransaction.addToBackStack(null).commit();

        mFragmentManager.executePendingTransactions();
        return newFragment;
    }

    /**
     * Replaces the container's content with the named fragment, tagged by its class name. The
     * back-stack entry is recorded under tag, so it can later be popped by that name.
     */
    public Fragment replaceFragment(int mFragmentResId, String fragmentName, Bundle fragmentBundle,String tag) {
        if(TextUtils.isEmpty(fragmentName)){
            return null;
        }
        Fragment newFragment = null ;
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction() ;
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        try {
            newFragment = Fragment.instantiate(mContext , fragmentName , fragmentBundle) ;
        } catch (Exception e) {
            LogUtils.e(fragmentName , e);
        }

            mFragmentTransaction.replace(mFragmentResId,newFragment , fragmentName);
        mFragmentTransaction.addToBackStack(tag).commit();

        mFragmentManager.executePendingTransactions();

        return newFragment;
    }

    /**
     * 不会将fragment加入栈中
     */
    public static Fragment replaceFragment(Context context,FragmentManager fragmentManager,
                                           int mFragmentResId, String fragmentName, Bundle fragmentBundle,String tagId) {
        // Static form for callers without a helper: it adds no back-stack entry and leaves the
        // commit asynchronous, so the returned fragment may not be attached yet. An empty name
        // returns null.
        if(TextUtils.isEmpty(fragmentName)){
            return null;
        }
        Fragment newFragment = null ;
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction() ;
        try {
            newFragment = Fragment.instantiate(context , fragmentName , fragmentBundle) ;
        } catch (Exception e) {
            LogUtils.e(fragmentName , e);
        }

        mFragmentTransaction.replace(mFragmentResId,newFragment , tagId).commit();
        return newFragment;
    }

    /**
     * With one entry or none (the first fragment's own entry), the activity finishes instead of
     * popping to an empty container. Otherwise one entry is popped synchronously. For example,
     * with 3 entries it pops to 2 and the activity stays, while a failed pop finishes it.
     */
    public void goBack(Activity activity) {
        if (mFragmentManager.getBackStackEntryCount() <= 1) {
            finish(activity) ;
        } else {
            if (mFragmentManager.popBackStackImmediate()) {
                if (mFragmentManager.getBackStackEntryCount() <= 0) {
                    finish(activity) ;
                }
            }else{
                finish(activity) ;
            }
        }
    }

    /**
     * The activity finishes only when nothing could be popped and the stack is empty, so a
     * successful pop never closes it.
     */
    public void goBack(Fragment fragment) {
        Activity activity = fragment.getActivity() ;
        if (!mFragmentManager.popBackStackImmediate()) {
            if (mFragmentManager.getBackStackEntryCount() <= 0) {
                finish(activity) ;
            }
        }
    }

    /**
     * On API 21 and above, finishAfterTransition lets an activity exit transition run before
     * closing; older versions use plain finish. TargetApi marks the version-guarded call for lint.
     */
    @TargetApi(21)
    private void finish(Activity activity){
        if(OsVersionUtils.hasLollipop()){
            activity.finishAfterTransition();
        }else {
            activity.finish() ;
        }
    }

    /**
     * 清除所有栈
     */
    public void clearAll(){
            // Keeps popping synchronously until popBackStackImmediate reports nothing left, which
            // empties the whole back stack.
            if(mFragmentManager.getBackStackEntryCount() > 0){
                while (mFragmentManager.popBackStackImmediate()){
                }
            }
    }
}
