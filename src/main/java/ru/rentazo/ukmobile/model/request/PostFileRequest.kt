/*
 * Bundles a path segment, an entity guid and a content Uri for a file upload.
 */
package ru.rentazo.ukmobile.model.request

import android.net.Uri

class PostFileRequest(
        val requestPathSegment: String?,
        val guid: String?,
        val filePath: Uri?
)
