/*
 * Shows an error dialog with a fixed unavailable icon, and with a title and a description read
 * from the fragment arguments. newInstance packs both strings into a Bundle. onCreateDialog
 * inflates the binding and wraps its root in an AlertDialog. onStart and onStop attach and detach
 * the OK button's dismiss listener, and onDestroyView releases the binding.
 */
package ru.rentazo.ukmobile.ui.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import ru.rentazo.ukmobile.R
import ru.rentazo.ukmobile.databinding.DialogClientErrorBinding

class ClientErrorDialog : DialogFragment() {

    private var _binding: DialogClientErrorBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateDialog and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogClientErrorBinding.inflate(LayoutInflater.from(activity), null, false)

        // Each text view is made VISIBLE only when its string is present; a missing key leaves the
        // visibility set by the layout.
        if (arguments != null) {
            if (requireArguments().getString(ARG_TITLE) != null) {
                binding.textTitleDialog.text = requireArguments().getString(ARG_TITLE)
                binding.textTitleDialog.visibility = View.VISIBLE
            }
            if (requireArguments().getString(ARG_DESCRIPTION) != null) {
                binding.textDescriptionDialog.text = requireArguments().getString(ARG_DESCRIPTION)
                binding.textDescriptionDialog.visibility = View.VISIBLE
            }
        }
        binding.imageView.setImageResource(R.drawable.ic_unavailable)
        // Lets a description longer than the view scroll inside the text view.
        binding.textDescriptionDialog.movementMethod = ScrollingMovementMethod()

        return AlertDialog.Builder(activity).setView(binding.root).create()
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached while the fragment is started and cleared in onStop.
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
         * Both parameters are non-null and both keys are always written, so a dialog built here
         * shows both the title and the description views.
         */
        fun newInstance(title: String, description: String) =
                ClientErrorDialog().apply {
                    arguments = Bundle(2).apply {
                        putString(ARG_TITLE, title)
                        putString(ARG_DESCRIPTION, description)
                    }
                }
    }
}
