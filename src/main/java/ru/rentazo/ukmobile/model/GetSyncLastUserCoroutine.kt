/*
 * Prepares the remote repository from the last saved user; with none, nothing happens.
 */
package ru.rentazo.ukmobile.model

internal suspend fun DataManager.getSyncLastUserWork() {
    val localUser = localRepository.getLastUser()
    if (localUser != null) {
        initRemoteRepoIfNotInitialized(localUser)
    }
}
