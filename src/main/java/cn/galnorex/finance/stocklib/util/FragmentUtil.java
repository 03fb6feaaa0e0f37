/*
 * Wraps support-library FragmentManager transactions that add, show or hide fragments. Adding and
 * showing commit and then call executePendingTransactions, so the change has taken effect when the
 * method returns. Hiding only commits, so that transaction runs later; any exception while hiding
 * is printed and swallowed.
 */
package cn.galnorex.finance.stocklib.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Set;

public class FragmentUtil {


    public static void addFragment(Fragment fragment, int container, FragmentManager fragmentManager) {
        // Already-added fragments are skipped, because FragmentManager rejects adding the same
        // instance a second time.
        if(!fragment.isAdded()){
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(container,fragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    public static void showFragment(Fragment fragment, FragmentManager fragmentManager) {
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    public static void hideFragments(Set<Fragment> fragments, FragmentManager fm) {
        try {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                // Null entries and fragments that are already hidden are skipped. An empty set
                // still commits an empty transaction.
                if (fragment != null && !fragment.isHidden()) {
                    fragmentTransaction.hide(fragment);
                }
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
