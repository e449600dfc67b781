/*
 * Shows the same title, description and OK layout as the client dialog, with a bug-report icon and
 * a full-screen translucent window. onCreateDialog builds a plain Dialog with that theme.
 * onCreateView inflates the binding and fills it from the arguments, and DialogFragment then uses
 * the returned view as the dialog's content. The OK listener is bound between onStart and onStop,
 * and the binding lives until onDestroyView.
 */
package ru.rentazo.ukmobile.ui.widget

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.rentazo.ukmobile.R
import ru.rentazo.ukmobile.databinding.DialogServerErrorBinding

class ServerErrorDialog : DialogFragment() {

    private var _binding: DialogServerErrorBinding? = null
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Theme_Translucent_NoTitleBar gives a window with no title bar and a translucent
        // background.
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_server_error)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated against the container here, so it follows the fragment's view
        // lifecycle and is cleared in onDestroyView.
        _binding = DialogServerErrorBinding.inflate(inflater, container, false)

        if (arguments != null) {
            // A view is shown only if its key holds a string; otherwise its layout visibility
            // stays unchanged.
            if (requireArguments().getString(ARG_TITLE) != null) {
                binding.textTitleDialog.text = requireArguments().getString(ARG_TITLE)
                binding.textTitleDialog.visibility = View.VISIBLE
            }
            if (requireArguments().getString(ARG_DESCRIPTION) != null) {
                binding.textDescriptionDialog.text = requireArguments().getString(ARG_DESCRIPTION)
                binding.textDescriptionDialog.visibility = View.VISIBLE
            }
        }
        binding.imageView.setImageResource(R.drawable.ic_bug_report)
        binding.textDescriptionDialog.movementMethod = ScrollingMovementMethod()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Clicks dismiss the dialog only while the fragment is started, because onStop removes the
        // listener.
        binding.buttonOk.setOnClickListener { dismiss() }
    }

    override fun onStop() {
        super.onStop()
        binding.buttonOk.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESCRIPTION = "ARG_DESCRIPTION"

        /**
         * Both keys are always filled, so a dialog created here always shows its title and
         * description.
         */
        fun newInstance(title: String, description: String) =
                ServerErrorDialog().apply {
                    arguments = Bundle(2).apply {
                        putString(ARG_TITLE, title)
                        putString(ARG_DESCRIPTION, description)
                    }
                }
    }
}
