/*
 * A start screen with two buttons whose clicks are forwarded to a listener. lockInput lets the
 * owner show a centre spinner and disable both buttons while work is in progress.
 */
package ru.rentazo.ukmobile.ui.authorize;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.databinding.FragmentAuthRootBinding;

public class AuthRootFragment extends Fragment {
  /**
   * Интерфейс класса.
   */
  public interface Listener {
    /**
     * Делегат нажатия кнопки buttonNew
     */
    void onNewButtonClick();

    /**
     * Делегат нажатия кнопки buttonPin
     */
    void onPinButtonClick();
  }

  private Listener listener;
  private FragmentAuthRootBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentAuthRootBinding.inflate(inflater, container, false);

    binding.progressBarCenter.getIndeterminateDrawable().setColorFilter(
        ContextCompat.getColor(UkApp.getApp(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

    // The null check makes clicks before setListener, or after the view is destroyed, do nothing.
    binding.buttonNew.setOnClickListener(view -> {
      if (listener != null) {
        listener.onNewButtonClick();
      }
    });
    binding.buttonPin.setOnClickListener(view -> {
      if (listener != null) {
        listener.onPinButtonClick();
      }
    });

    return binding.getRoot();
  }

  /**
   * Установка слушателя.
   *
   * @param listener Listener
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }


  /**
   * Блокировка экрана (для запущенного фрагмента).
   *
   * @param lock да/нет
   */
  public void lockInput(boolean lock) {
    // Uses binding without a check, so it may only be called while the view exists.
    binding.progressBarCenter.setVisibility(lock ? View.VISIBLE : View.GONE);
    binding.buttonNew.setEnabled(!lock);
    binding.buttonPin.setEnabled(!lock);
  }

  @Override
  public void onDestroyView() {
    // The listener is cleared together with the view, so the owner must set it again for a
    // recreated view.
    binding.buttonNew.setOnClickListener(null);
    binding.buttonPin.setOnClickListener(null);
    binding = null;
    listener = null;
    super.onDestroyView();
  }
}
