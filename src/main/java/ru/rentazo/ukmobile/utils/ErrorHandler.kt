package ru.rentazo.ukmobile.utils

import androidx.fragment.app.Fragment
import ru.rentazo.ukmobile.ui.widget.ClientErrorDialog
import ru.rentazo.ukmobile.ui.widget.ServerErrorDialog

class ErrorHandler {
    companion object {

        /**
         * Попытка получить код ошибки из пришедшей строки в значении поля error
         * @param input строка в поле error
         * @return код ошибки или -1 если не удалось получить
         */
        fun getErrorCode(input: String): Int {
            // Only the first three characters are parsed. "404 Not Found" gives 404, "ab" gives -1
            // and "4x1" gives -1. A sign is accepted, so "-12x" gives -12.
            if (input.length < 3) {
                return -1
            } else {
                var code: Int
                val subString = input.substring(0, 3)
                try {
                    code = subString.toInt()
                } catch (exception: NumberFormatException) {
                    code = -1
                }
                return code
            }
        }

        /**
         * Показ [ClientErrorDialog] с фиксированным заголовком
         * @param message текст сообщения
         */
        fun showClientErrorDialog(message: String, fragment: Fragment) {
            val dialog = ClientErrorDialog.newInstance("Внимание!", message)
            // Shown without a tag, so the dialog cannot be found again by tag.
            dialog.show(fragment.parentFragmentManager, null)
        }
        /**
         * Показ [ServerErrorDialog] с фиксированным заголовком
         * @param message текст сообщения
         */
        fun showServerErrorDialog(message: String, fragment: Fragment) {
            val dialog = ServerErrorDialog.newInstance("Критическая ошибка!", message)
            dialog.show(fragment.parentFragmentManager, null)
        }
    }
}
