package ru.rentazo.ukmobile.ui.shutdown;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ru.rentazo.ukmobile.ui.task.comment.CommentListFragment;

/**
 * Two fixed pages for one shutdown: information first, then its comments.
 */
public class ShutdownPagerAdapter extends FragmentStateAdapter {

  private static final int TWO_PAGES_SIZE = 2;

  private final Fragment[] fragments;

  private final String shutdownGuid;

  public ShutdownPagerAdapter(FragmentManager fm, Lifecycle lifecycle, String shutdownGuid) {
    super(fm, lifecycle);
    this.shutdownGuid = shutdownGuid;

    this.fragments = new Fragment[TWO_PAGES_SIZE];
  }

  /**
   * Both pages are created anew for each createFragment call. Positions are bounded
   * by the array, so only 0 and 1 are valid.
   */
  private void setShutdown(String shutdownGuid) {
    // Информация.
    fragments[0] = new ShutdownInfoFragment();
    // Комментарии.
    fragments[1] = CommentListFragment.newInstance(shutdownGuid, CommentListFragment.Mode.Shutdown);
  }

  @Override
  public Fragment createFragment(int position) {
    // Fresh instances each time, so a page that the pager removed and asks for again is not the
    // used one.
    setShutdown(shutdownGuid);
    return fragments[position];
  }

  @Override
  public int getItemCount() {
    return fragments.length;
  }

}
