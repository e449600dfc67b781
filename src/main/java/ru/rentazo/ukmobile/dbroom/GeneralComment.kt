/*
 * Room entity for one cached comment row in comment_table. The id is the primary key, so inserts
 * with REPLACE overwrite by it. Each row records the guid and type of the entity it belongs to,
 * and queries filter on that guid. The author is stored through the UserApi converter registered
 * on the database.
 */
package ru.rentazo.ukmobile.dbroom

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import java.util.Date

import ru.rentazo.ukmobile.api.UserApi

/**
 * Converters declared here apply to this entity's fields, in addition to those registered on
 * CommentDatabase.
 */
@Entity(tableName = "comment_table")
@TypeConverters(DateConverter::class, DateLongConverter::class)
data class GeneralComment(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long?,
    @ColumnInfo(name = "time") val time: Date?,
    @ColumnInfo(name = "commentable_entity_guid") var commentableEntityGuid: String?,
    @ColumnInfo(name = "commentable_entity_type") var commentableEntityType: String?,
    @ColumnInfo(name = "text") val text: String?,
    @ColumnInfo(name = "author") var author: UserApi?
)
