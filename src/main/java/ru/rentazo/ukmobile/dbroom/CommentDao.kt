/*
 * Room access to cached comments in comment_table, grouped by the guid of the entity they belong
 * to. Reads by guid return a Flow that Room re-emits whenever the table changes. Inserts use
 * REPLACE, so a comment with an existing id overwrites that row. deleteCommentsByGuid removes all
 * comments of one entity at once.
 */
package ru.rentazo.ukmobile.dbroom

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface CommentDao {
    /**
     * Emits an empty list when the entity has no comments, and a new list after every change to
     * comment_table.
     */
    @Query("SELECT * FROM comment_table WHERE commentable_entity_guid = :guid")
    fun getCommentsByGuid(guid: String): Flow<List<GeneralComment>>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM comment_table WHERE id = :commentId")
    suspend fun getCommentById(commentId: Long): GeneralComment?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComments(comments: List<GeneralComment>): List<Long>

    /**
     * With REPLACE, an existing row with the same id is deleted and this one inserted. The
     * returned value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComment(comment: GeneralComment): Long

    @Query("DELETE FROM comment_table WHERE commentable_entity_guid = :guid")
    suspend fun deleteCommentsByGuid(guid: String)
}
