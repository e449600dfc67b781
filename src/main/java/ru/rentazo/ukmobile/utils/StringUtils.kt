package ru.rentazo.ukmobile.utils

class StringUtils {
    companion object {
        /**
         * Отбрасывает расширение из имени файла.
         * Расширением считается часть после последней точки.
         *
         * @param fileName имя файла
         * @return имя файла без расширения
         */
        fun extractFileName(fileName: String): String {
            val dotIndex = fileName.lastIndexOf('.')
            // "a.tar.gz" gives "a.tar". ".env" gives an empty string, because a dot at index 0
            // counts.
            return if (dotIndex              >= 0) {
                fileName.substring(0, dotIndex)
            } else fileName
        }
    }

}
