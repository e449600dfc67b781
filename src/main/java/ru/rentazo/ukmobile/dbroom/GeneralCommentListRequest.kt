package ru.rentazo.ukmobile.dbroom

/**
 * Guid и тип сущности, для которой запрашивается список комментариев
 */
class GeneralCommentListRequest(
    val commentableEntityGuid: String,
    val commentableEntityType: String
)
