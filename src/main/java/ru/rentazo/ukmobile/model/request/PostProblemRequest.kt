/*
 * Carries a problem guid, description and building id, each nullable, for posting a problem.
 */
package ru.rentazo.ukmobile.model.request

class PostProblemRequest(
        val problemGuid: String?,
        val description: String?,
        val buildingId: Long?)
