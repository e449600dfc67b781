/*
 * Describes one file by its guid, name and MIME type, all nullable.
 */
package ru.rentazo.ukmobile.model.request

class FileRequest(
        val fileGuid: String?,
        val fileName: String?,
        val fileMime: String?
)
