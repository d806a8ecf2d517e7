/*
 * Swaps fragments in a container through a FragmentManager, using each fragment's canonical class
 * name as both its tag and its back-stack name. A replace that is not added to the back stack
 * first empties the back stack through clearBackStack, so the new fragment becomes the root.
 */
package com.gartevia.weatherforecast3.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {
    public static void replaceFragment(@NonNull Fragment fragment, boolean isAddToBackStack,
                                       @NonNull FragmentManager fragmentManager, int replaceId) {
        // Instances of the same class share this tag.
        String fragmentTag = fragment.getClass().getCanonicalName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(replaceId, fragment, fragmentTag);
        if (isAddToBackStack) {
            transaction.addToBackStack(fragmentTag);
        } else {
            // The back stack is emptied before this transaction commits, so the old entries are
            // removed before the new fragment goes in.
            clearBackStack(fragmentManager);
        }
        transaction.commit();
    }

    public static void clearBackStack(FragmentManager fragmentManager) {
        //Here we are clearing back stack fragment entries
        //Pop entries immediately while the loop index is below the current count
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            // The count shrinks as i grows. With 3 entries, the loop pops at i=0 (count 3) and i=1
            // (count 2), then stops at i=2 with 1 entry left.
            fragmentManager.popBackStackImmediate();
        }
        //Pop whatever remains
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with the inclusive flag queues removal of every remaining entry; unlike
            // the loop above, this pop is asynchronous.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
