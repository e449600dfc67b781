/*
 * Exposes a task's comments from the local database as LiveData, refreshes them from the server
 * and posts new ones. A remote load overwrites the stored comments for the requested entity, so
 * the database flow then carries them to the UI. A posted comment triggers that same refresh. If
 * the post fails because the network is unavailable, the comment is stored locally and handed to a
 * background worker. The progress flag is set before each remote call and cleared when data
 * arrives.
 */
package ru.rentazo.ukmobile.ui.task.comment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.dbroom.GeneralComment
import ru.rentazo.ukmobile.dbroom.GeneralCommentListRequest
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.ui.base.BaseViewModel

class CommentViewModel(private val dataManager: DataManager) :
    BaseViewModel() {

    /**
     * Lateinit, so reading it before getGeneralCommentList has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var commentListLiveData: LiveData<List<GeneralComment>>
        private set


    fun getGeneralCommentList(generalCommentListRequest: GeneralCommentListRequest) {
        // Each call replaces the LiveData with a new builder, so observers must re-subscribe to
        // the new instance; the flow is collected only while it is observed.
        commentListLiveData = liveData {
            dataManager.getGeneralCommentsFromDB(generalCommentListRequest)
                .collect(object : FlowCollector<List<GeneralComment>> {
                    override suspend fun emit(value: List<GeneralComment>) {
                        this@liveData.emit(value)
                        // Cleared on every database emission, including the one caused by a remote
                        // refresh rewriting the table.
                        isProgressVisibleLiveData.value = false
                    }
                })
        }
    }

    fun getGeneralCommentsFromRemote(generalCommentListRequest: GeneralCommentListRequest) {

        isProgressVisibleLiveData.value = true

        disposable = dataManager.getGeneralCommentsFromRemote(generalCommentListRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ comments ->
                // В приходящем списке нет значения commentableEntityGuid,
                // инициализируем его по выбранной сущности.
                comments.forEach { it.commentableEntityGuid = generalCommentListRequest.commentableEntityGuid }

                // Сохранение данных в базе, предварительно удаляем старые комментарии по запрашиваемой сущности
                // из базы.

                viewModelScope.launch {

                    // Delete and insert run in the same coroutine, so the old comments are removed
                    // before the new ones are written.
                    val commentDao =
                        UkApp.getApp().commentDatabase.commentDao()

                    // Удаляем старые комментарии из базы по родительской сущности, затем записываем новые.
                    commentDao.deleteCommentsByGuid(generalCommentListRequest.commentableEntityGuid)

                    UkApp.getApp().commentDatabase.commentDao().insertComments(comments)
                }

                // Runs right after the coroutine is launched, possibly before the database write
                // completes.
                isProgressVisibleLiveData.value = false
            }, { err ->
                showErrMessage(err.message)
            })
    }

    fun postComment(generalComment: GeneralComment) {
        isProgressVisibleLiveData.value = true

        disposable = dataManager.postComment(generalComment)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                    // On success the entity's comments are reloaded from the server; the !!
                    // operators throw if the comment has no guid or type.
                    getGeneralCommentsFromRemote(
                        GeneralCommentListRequest(
                            generalComment.commentableEntityGuid!!, generalComment.commentableEntityType!!
                        )
                    )

                }, { e ->

                    if (e.message == "Сеть недоступна") {

                        try {
                            // Нет сети: сохраняем комментарий локально и ставим его отправку в очередь
                            viewModelScope.launch {
                                val commentDao =
                                    UkApp.getApp().commentDatabase.commentDao()

                                commentDao.insertComment(generalComment)

                                // The worker is enqueued only after the local insert returns.
                                dataManager.createAndEnqueueCommentWorker(generalComment)

                                showErrMessage("Комментарий сохранен и будет отправлен при возобновлении соединения")
                            }
                        } catch (e: Exception) {
                            showErrMessage("Ошибка сохранения данных")
                        }
                    } else {
                        // Any other error is shown with its own message.
                        showErrMessage(e.message)
                    }
                })


    }
}
