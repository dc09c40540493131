/*
 * Pager adapter that keeps each page as a Fragment tagged by container id and position, and
 * reattaches an existing fragment instead of creating a new one. The adds, attaches and detaches
 * from one pager update go into a single FragmentTransaction, which finishUpdate commits and runs
 * at once. setPrimaryItem tracks the shown page: it turns menu visibility and the user-visible
 * hint on for that page and off for the previous one. instantiateItem turns both off for any other
 * page it returns. Subclasses supply new pages through getItem, and no state is saved.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabFragmentPagerAdapter extends PagerAdapter {
    private static final String LOG_TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryItem = null;

    public TabFragmentPagerAdapter(FragmentManager fm){
        this.fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // All changes go into one transaction, started on first need and committed in
        // finishUpdate(ViewGroup).
        if(this.currentTransaction == null)
            this.currentTransaction = fragmentManager.beginTransaction();
        // do we already have this fragment?
        String name = TabFragmentPagerAdapter.makeFragmentName(container.getId(), position);
        // Finds a fragment that destroyItem left detached under this tag, so the page keeps its
        // fragment instead of being rebuilt.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if(fragment != null){
            // attach restores a detached fragment's view without calling getItem again.
            currentTransaction.attach(fragment);
        }else{
            // getItem is reached only when no fragment carries this tag yet, for example the first
            // time a position is shown in this container.
            fragment = this.getItem(position);
            currentTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), position));
        }
        if(fragment != currentPrimaryItem){
            FragmentVisibilityHelper.setMenuVisibility(fragment, false);
            FragmentVisibilityHelper.setUserVisibleHint(fragment, false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(currentTransaction == null)
            currentTransaction = fragmentManager.beginTransaction();
        // Detaches instead of removing, so the fragment stays in the manager under its tag for a
        // later instantiateItem.
        currentTransaction.detach((Fragment)object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if(fragment != currentPrimaryItem){
            if(currentPrimaryItem != null){
                FragmentVisibilityHelper.setMenuVisibility(currentPrimaryItem, false);
                FragmentVisibilityHelper.setUserVisibleHint(currentPrimaryItem, false);
            }
            if(fragment != null){
                FragmentVisibilityHelper.setMenuVisibility(fragment, true);
                FragmentVisibilityHelper.setUserVisibleHint(fragment, true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if(currentTransaction != null){
            // commitAllowingStateLoss lets the commit go ahead even after the activity has saved
            // its state; the change is then missing from that saved state.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            // Runs the committed transaction at once, so added or attached fragments have their
            // views when the pager next matches views to pages.
            fragmentManager.executePendingTransactions();
        }
    }

    /** Return the Fragment associated with a specified position. */
    public abstract Fragment getItem(int position);

    @Override
    public boolean isViewFromObject(View view, Object object){
        // A page matches only its fragment's root view; a detached fragment has no view and
        // matches nothing.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState(){
        // Nothing is saved, so restoreState receives null and has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader){}

    private static String makeFragmentName(int viewId, int index){
        // Example: viewId 7 and index 2 give the tag android:switcher:7:2.
        return "android:switcher:" + viewId + ":" + index;
    }

}
