/*
 * A four-digit PIN keypad: each digit button appends to result, the back button removes the last
 * digit, and four dots turn dark to show how many digits are typed. When the fourth digit lands,
 * the code goes straight to the listener, unless checking is on. In that case the code must be
 * typed a second time and is reported only if both entries match. A mismatch opens a dialog that
 * offers either a retry of the second entry or a full restart. setHeaderTitle must be called
 * before the view is created, and the listener must be set before a code is completed.
 */
package ru.rentazo.ukmobile.ui.authorize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.databinding.FragmentAuthNumpadUpdatedBinding;

/**
 * Фрагмент нумпада
 */
public class AuthNumpadUpdatedFragment extends Fragment {
  /**
   * Интерфейс класса.
   */
  public interface Listener {
    /**
     * Событие ввода пин-кода.
     *
     * @param code пин-код
     */
    void numpadFragmentDidEnterInt(String code);
  }

  /**
   * Input is the first entry. Check is the confirmation entry, which is reached only when checking
   * is true.
   */
  private enum Mode {
    Input, Check
  }

  private Listener listener;
  private FragmentAuthNumpadUpdatedBinding binding;

  /**
   * Digits typed in the current pass, from 0 to 4 characters.
   */
  private String result = "";
  /**
   * The first-pass code, copied from result on entering Check mode. It is emptied again by
   * setMode(Input).
   */
  private String check = "";
  /**
   * Read only by setMode(Input), which onCreateView calls, so it must be set beforehand to appear
   * in the header.
   */
  private String header;
  private Mode mode;
  /**
   * When false, the first complete code is reported at once. When true, the two-pass confirmation
   * is used.
   */
  private boolean checking;

  /**
   * Установка слушателя.
   *
   * @param listener Listener
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Установка заголовка.
   *
   * @param header заголовок
   */
  public void setHeaderTitle(String header) {
    this.header = header;
  }

  /**
   * Установка/сброс режима проверки.
   *
   * @param checking режим проверки
   */
  public void setChecking(boolean checking) {
    this.checking = checking;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentAuthNumpadUpdatedBinding.inflate(inflater, container, false);
    // Обработчики
    binding.num1.setOnClickListener(view -> addNum("1"));
    binding.num2.setOnClickListener(view -> addNum("2"));
    binding.num3.setOnClickListener(view -> addNum("3"));
    binding.num4.setOnClickListener(view -> addNum("4"));
    binding.num5.setOnClickListener(view -> addNum("5"));
    binding.num6.setOnClickListener(view -> addNum("6"));
    binding.num7.setOnClickListener(view -> addNum("7"));
    binding.num8.setOnClickListener(view -> addNum("8"));
    binding.num9.setOnClickListener(view -> addNum("9"));
    binding.num0.setOnClickListener(view -> addNum("0"));

    binding.numBack.setOnClickListener(view -> removeNum());

    // Needs binding, so it runs after inflate. It clears result, check and the dots, so each new
    // view starts empty.
    setMode(Mode.Input);

    return binding.getRoot();
  }

  /**
   * Обработчик кнопки "число"
   *
   * @param num число
   */
  private void addNum(String num) {
    // Once four digits are held, further presses do nothing until removeNum or setMode shortens
    // result. This includes while the mismatch dialog is open and after a code has been reported.
    if (result.length() < 4) {
      result += num;
      // Dots fill cumulatively. For example, result "37" has length 2, so dot1 and dot2 turn dark
      // and dot3 and dot4 stay as they were.
      if (result.length() > 0) {
        binding.dot1.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_dark));
      }
      if (result.length() > 1) {
        binding.dot2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_dark));
      }
      if (result.length() > 2) {
        binding.dot3.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_dark));
      }
      if (result.length() > 3) {
        binding.dot4.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_dark));
        if (checking) {
          switch (mode) {
            case Input:
              // Если проверка, переходим ко второму вводу
              setMode(Mode.Check);
              break;
            case Check:
              // Если второй ввод, то проверяем ввод
              if (result.equals(check)) {
                listener.numpadFragmentDidEnterInt(result);
              } else {
                new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.verification_code_not_match)
                    .setPositiveButton(R.string.repeat, (di, i) -> {
                      // result is restored to the first code so that setMode(Check) copies it back
                      // into check. The user then retypes only the confirmation against the same
                      // first code.
                      result = check;
                      setMode(Mode.Check);
                    })
                    .setNeutralButton(R.string.reset, (di, i) -> setMode(Mode.Input))
                    .create()
                    .show();
              }
              break;
          }
        } else {
          // Without checking, the first four-digit entry is reported and nothing is confirmed.
          listener.numpadFragmentDidEnterInt(result);
        }
      }
    }
  }

  /**
   * Обработчик удаления.
   */
  public void removeNum() {
    // Pressing back on an empty entry changes nothing.
    if (result.length() == 0) {
      return;
    }
    result = result.substring(0, result.length() - 1);
    // After a deletion at most three digits remain, so dot4 is always light. For example, "123"
    // becomes "12" of length 2, which lightens dot4 and dot3 but keeps dot2 and dot1 dark.
    binding.dot4.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
    if (result.length() < 3) {
      binding.dot3.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
    }
    if (result.length() < 2) {
      binding.dot2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
    }
    if (result.length() < 1) {
      binding.dot1.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
    }
  }

  /**
   * Установка режима
   *
   * @param mode режим
   */
  public void setMode(Mode mode) {
    this.mode = mode;
    switch (this.mode) {
      case Input:
        result = "";
        check = "";
        binding.textHeader.setText(header);
        binding.dot1.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        binding.dot2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        binding.dot3.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        binding.dot4.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        break;
      case Check:
        // check is taken before result is cleared. Reversing these two lines would store an empty
        // first code.
        check = result;
        result = "";
        binding.textHeader.setText(R.string.repeat_access_code);
        binding.dot1.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        binding.dot2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        binding.dot3.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        binding.dot4.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.shape_round_light));
        break;
    }
  }

  @Override
  public void onDestroyView() {
    // Clearing the click handlers and dropping binding lets the lambdas and views go with the
    // destroyed view. The listener is also cleared, so it must be set again for a recreated view.
    binding.num1.setOnClickListener(null);
    binding.num2.setOnClickListener(null);
    binding.num3.setOnClickListener(null);
    binding.num4.setOnClickListener(null);
    binding.num5.setOnClickListener(null);
    binding.num6.setOnClickListener(null);
    binding.num7.setOnClickListener(null);
    binding.num8.setOnClickListener(null);
    binding.num9.setOnClickListener(null);
    binding.num0.setOnClickListener(null);
    binding.numBack.setOnClickListener(null);

    binding = null;
    listener = null;
    super.onDestroyView();
  }
}
