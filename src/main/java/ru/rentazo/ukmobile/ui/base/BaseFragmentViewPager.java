/*
 * A base for screens with a toolbar and a pager. During onCreateView, the binding is inflated
 * first and then the subclass fills the toolbar and then the pager, in that order.
 */
package ru.rentazo.ukmobile.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.rentazo.ukmobile.databinding.FragmentViewPagerBinding;

/**
 * Фрагмент с вьюпейджером.
 */
public abstract class BaseFragmentViewPager extends Fragment {
  protected FragmentViewPagerBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentViewPagerBinding.inflate(inflater, container, false);
    // binding is assigned before the hooks run, so subclasses can use it in both of them.
    setToolBar();
    setViewPager();
    return binding.getRoot();
  }

  /**
   * Установка тулбара.
   */
  protected abstract void setToolBar();

  /**
   * Установка вьюпейджера.
   */
  protected abstract void setViewPager();

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the pager's adapter before binding is dropped.
    binding.vp2.setAdapter(null);
    binding = null;
  }
}
