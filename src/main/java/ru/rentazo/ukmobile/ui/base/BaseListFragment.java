/*
 * A base for list screens with swipe-to-refresh, a bottom progress bar and an empty-state text.
 * The subclass attaches its adapter in setAdapter while the view is created. The state helpers
 * return early when binding is null, so late callbacks after the view is destroyed do nothing.
 */
package ru.rentazo.ukmobile.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.rentazo.ukmobile.databinding.FragmentListBinding;
import ru.rentazo.ukmobile.ui.LockableFragment;

/**
 * Фрагмент со списком. Обеспечивает базовую функциональность.
 */
public abstract class BaseListFragment extends LockableFragment {
  protected FragmentListBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentListBinding.inflate(inflater, container, false);
    setAdapter();
    return binding.getRoot();
  }

  /**
   * Shows the bottom progress bar, which finishRefreshing hides again.
   */
  protected void loading() {
    if (binding != null) {
      binding.pbBottom.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Ends every loading indicator at once: the swipe spinner, the layout lock via
   * lockLayout(false), and the bottom bar.
   */
  protected void finishRefreshing() {
    if (binding == null) {
      return;
    }

    if (binding.swipe.isRefreshing()) {
      binding.swipe.setRefreshing(false);
    }
    lockLayout(false);
    if (binding.pbBottom.getVisibility() == View.VISIBLE) {
      binding.pbBottom.setVisibility(View.GONE);
    }
  }

  /**
   * Проверка, можно ли установить адаптер в список.
   *
   * @param isEmpty признак пустого набора данных.
   * @return да, если можно установить.
   */
  protected boolean canSetResultList(boolean isEmpty) {
    // For an empty result, the placeholder is shown and false is returned. Otherwise the list is
    // shown and true is returned, so callers apply data only on true.
    if (isEmpty) {
      hideAdapter();
      return false;
    }
    showAdapter();
    return true;
  }

  /**
   * Скрытие списка (при отсутствии данных).
   */
  protected void hideAdapter() {
    if (binding == null) {
      return;
    }
    binding.rvList.setVisibility(View.GONE);
    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
  }

  /**
   * Отображение списка (при наличии данных).
   */
  protected void showAdapter() {
    if (binding == null) {
      return;
    }
    binding.rvList.setVisibility(View.VISIBLE);
    binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
  }

  /**
   * Признак скрытого списка.
   *
   * @return признак скрытого списка
   */
  protected boolean isHideAdapter() {
    if (binding == null) {
      return false;
    }
    // True only for the exact state that hideAdapter sets. It is false while no view exists.
    return binding.rvList.getVisibility() == View.GONE
        && binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE;
  }

  /**
   * Установка адаптера в список.
   */
  protected abstract void setAdapter();

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The adapter is detached only when the list is visible. Unlike the helpers above, this uses
    // binding without a null check.
    if (binding.rvList.getVisibility() == View.VISIBLE) {
      binding.rvList.setAdapter(null);
    }
    binding = null;
  }
}
