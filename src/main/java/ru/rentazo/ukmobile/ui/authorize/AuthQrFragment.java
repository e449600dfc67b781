/*
 * Scans QR codes with QRCodeReaderView while the fragment is resumed. On each resume it checks the
 * camera permission and either starts the back camera or asks for the permission, at most once per
 * fragment instance. A decoded text is passed to the listener only if it differs from the last one
 * reported. The camera then stops, and onPause stops it as well.
 */
package ru.rentazo.ukmobile.ui.authorize;

import android.Manifest;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.databinding.FragmentAuthQrBinding;
import ru.rentazo.ukmobile.utils.PermissionsHelper;

public class AuthQrFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {
  /**
   * Интерфейс класса.
   */
  public interface Listener {
    /**
     * Делегат события прочтения QR-кода
     *
     * @param qrText текст кода
     */
    void onQrRead(String qrText);
  }

  /**
   * Тег
   */
  public final static String TAG = "AuthQrFragmentTag";

  private Listener listener;
  private FragmentAuthQrBinding binding;

  /**
   * The last text reported to the listener, which suppresses repeats of the same code. stopQr
   * clears it, so after a pause and resume the same code can be reported again.
   */
  private String currentQrText = null;

  /** Set once the camera permission has been asked for, so a closed prompt is not shown again. */
  private boolean permissionRequested = false;

  /**
   * Registered as a field initializer, before the fragment is created. Only CAMERA is requested,
   * so the all-granted test amounts to whether the camera was allowed.
   */
  private final ActivityResultLauncher<String[]> requestPermissionCamera =
      registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (isGranted) -> {
        if (isGranted.values().stream().allMatch(b -> b)) {
          startQr();
        } else {
          Toast.makeText(getActivity(), R.string.no_access_camera, Toast.LENGTH_SHORT).show();
        }
      });

  /**
   * Установка слушателя.
   *
   * @param listener Listener
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentAuthQrBinding.inflate(inflater, container, false);

    binding.progressBarCenter.getIndeterminateDrawable().setColorFilter(
        ContextCompat.getColor(UkApp.getApp(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

    // The reader stays hidden and stopped until startQr has confirmed the permission.
    binding.viewCodeReader.setVisibility(View.GONE);
    binding.viewCodeReader.stopCamera();

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume restarts scanning, paired with the stop in onPause.
    startQr();
  }

  @Override
  public void onQRCodeRead(String text, PointF[] points) {
    Log.d("AuthQrFragment", "onQRCodeRead code:\n" + text);
    // The lock is on the class object, so decode callbacks from every instance are serialized.
    synchronized (AuthQrFragment.class) {
      if (listener != null && (currentQrText == null || !currentQrText.equals(text))) {
        // stopQr resets currentQrText, so it must run before the new text is stored.
        stopQr();
        currentQrText = text;
        listener.onQrRead(text);
      }
    }
  }

  /**
   * Старт чтения QR.
   */
  private void startQr() {
    if (PermissionsHelper.hasCameraPermission()) {
      binding.viewCodeReader.setOnQRCodeReadListener(this);
      binding.viewCodeReader.setQRDecodingEnabled(true);
      binding.viewCodeReader.setBackCamera();
      // Autofocus is retriggered every 2500 milliseconds.
      binding.viewCodeReader.setAutofocusInterval(2500L);
      binding.viewCodeReader.setTorchEnabled(false);
      binding.viewCodeReader.startCamera();
      binding.viewCodeReader.setVisibility(View.VISIBLE);
    } else {
      requestPermission();
    }
  }

  /**
   * Запрос разрешения.
   */
  private void requestPermission() {
    // After a refusal, later resumes skip the request silently. The toast appears only from the
    // permission callback.
    if (!permissionRequested) {
      permissionRequested = true;
      requestPermissionCamera.launch(new String[]{Manifest.permission.CAMERA});
    }
  }


  /**
   * Стоп чтения QR
   */
  private void stopQr() {
    binding.viewCodeReader.stopCamera();
    currentQrText = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    stopQr();
  }


  @Override
  public void onDestroyView() {

    // The camera is already stopped by onPause, which runs before this.
    binding = null;
    listener = null;
    super.onDestroyView();
  }
}
