/*
 * Names an entity by guid and marks it as either a problem or a task.
 */
package ru.rentazo.ukmobile.model.request

class FileListRequest(
        val guid: String?,
        val entityMode: EntityMode?) {

    enum class EntityMode {
        problem,
        task
    }
}
