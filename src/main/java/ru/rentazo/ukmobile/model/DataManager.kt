/*
 * Keeps the signed-in user's session and a Retrofit-backed remote repository, and routes the app's
 * server calls and local session storage through one shared object. On construction a background
 * coroutine copies users from LocalDataRepository into localRepository if needed, then restores
 * the last open session. Restoring a session or logging in stores the user in `user` and rebuilds
 * `remoteRetrofitDataRepository` with that user's url and token through initReleaseRetrofit. Most
 * request methods then forward to that repository and move the work onto the IO scheduler. Because
 * most of them dereference the repository with `!!`, a user must be set, restored or logged in
 * before they are called; getTask, getTaskList and a few others rebuild the repository themselves.
 */
package ru.rentazo.ukmobile.model

import androidx.core.util.Pair

import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.rentazo.ukmobile.Location.LocationEntity
import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.api.BuildingApi
import ru.rentazo.ukmobile.api.CompanyApi
import ru.rentazo.ukmobile.api.FileApi
import ru.rentazo.ukmobile.api.FilterApi
import ru.rentazo.ukmobile.api.PaidServiceApi
import ru.rentazo.ukmobile.api.PersonApi
import ru.rentazo.ukmobile.api.ProblemApi
import ru.rentazo.ukmobile.api.ShutdownApi
import ru.rentazo.ukmobile.api.TaskApi
import ru.rentazo.ukmobile.api.TaskCloseCommentApi
import ru.rentazo.ukmobile.api.TaskItemConfigs
import ru.rentazo.ukmobile.api.UserApi
import ru.rentazo.ukmobile.api.UserConfig
import ru.rentazo.ukmobile.api.adapter.BooleanAdapter
import ru.rentazo.ukmobile.api.adapter.DateDeserializer
import ru.rentazo.ukmobile.api.meter.CommonMeterApi
import ru.rentazo.ukmobile.api.meter.MeterValueApi
import ru.rentazo.ukmobile.api.retofit.BaseResponseAdapterForRetrofit
import ru.rentazo.ukmobile.api.retofit.BaseResponseApiForRetrofit
import ru.rentazo.ukmobile.api.retofit.ReleaseInterceptor
import ru.rentazo.ukmobile.api.retofit.RemoteRetrofitDataRepository
import ru.rentazo.ukmobile.db.LocalDataRepository
import ru.rentazo.ukmobile.db.UserDB
import ru.rentazo.ukmobile.dbroom.GeneralComment
import ru.rentazo.ukmobile.dbroom.GeneralCommentListRequest
import ru.rentazo.ukmobile.dbroom.LocalRepository
import ru.rentazo.ukmobile.model.request.AuthRequest
import ru.rentazo.ukmobile.model.request.BuildingListFilters
import ru.rentazo.ukmobile.model.request.CommonMeterListFilters
import ru.rentazo.ukmobile.model.request.DropdownRequest
import ru.rentazo.ukmobile.model.request.FileListRequest
import ru.rentazo.ukmobile.model.request.PostFileRequest
import ru.rentazo.ukmobile.model.request.PostMeterValuesRequest
import ru.rentazo.ukmobile.model.request.PostProblemRequest
import ru.rentazo.ukmobile.model.request.ProblemListRequest
import ru.rentazo.ukmobile.model.request.TaskCloseRequest
import ru.rentazo.ukmobile.model.request.TasksListRequest
import ru.rentazo.ukmobile.model.response.LocationCheckingPeriodResponse
import ru.rentazo.ukmobile.ui.task.changedeadline.request.ChangeDeadlineTaskRequest
import ru.rentazo.ukmobile.ui.task.delegate.request.DelegateTaskRequest
import ru.rentazo.ukmobile.ui.task.newtask.request.PostNewTaskRequest
import ru.rentazo.ukmobile.ui.task.subtask.request.PostSubtaskRequest
import ru.rentazo.ukmobile.utils.NetworkUtils
import ru.rentazo.ukmobile.utils.StringUtils

/**
 * sharedInstance hands out one lazily created instance. The constructor is public, so any extra
 * instance would run init again and share the same companion repository.
 */
class DataManager {
    /**
     * The current session user. setUserUrlAndBearerTokenToRemoteRepo and getSyncLastUser set it,
     * and cleanUserUrlAndBearerTokenFromRemoteRepo clears it; null means no one is signed in.
     */
    internal var user: UserApi? = null
    fun getUser(): UserApi? {
        return user
    }

    /**
     * Session store that the methods below query for the last session, for a user by PIN, and to
     * save users and sessions.
     */
    internal val localRepository = LocalRepository()
    /**
     * Template client: initReleaseRetrofit derives each new client from it with newBuilder, so
     * they share its connection pool and dispatcher. Replacing it affects only repositories built
     * afterwards.
     */
    var baseOkHttpClient: OkHttpClient = OkHttpClient()
    /**
     * Assigned in init, after the restore coroutine has been launched; only postComment uses it.
     */
    private val networkUtils: NetworkUtils

    //---------------------------------------------------------
    private fun getLastUserFromDB() {
        // Runs on Dispatchers.Default and returns at once, so right after construction `user` can
        // still be null until this coroutine finishes; getSyncLastUser does the same restore while
        // blocking.
        CoroutineScope(Dispatchers.Default).launch {
            // One-time copy: only while the user table has never been used are the users returned
            // by LocalDataRepository converted and inserted; after that this step is skipped.
            if (!localRepository.isUserTableWasUsed()){
                val userDBList = LocalDataRepository.sharedInstance().checkGreenDaoDbHasUsers()
                if (!userDBList.isNullOrEmpty()) {
                    val usersApi = convertToUserApiList(userDBList)
                    localRepository.insertUsers(usersApi)
                }
            }

            // Whatever the copy step did, the last open session's user becomes current and its URL
            // and token configure the repository; a user who logged out is not restored.
            val userApi = localRepository.getLastSession()
            if ( userApi != null ) {
                setUserUrlAndBearerTokenToRemoteRepo(userApi)
            }
        }
    }

    /**
     * Null when no session is current.
     */
    fun getBaseUrl(): String? {
        return user?.url
    }
//---------------------------------------------------------
    /**
     * Старый объект теряется. Новый объект временно лежит в памяти. Требуется записать в БД объект
     * удаленным методом saveUserWithPin
     * @param userApi
     */
    internal fun setUserUrlAndBearerTokenToRemoteRepo(userApi: UserApi) {
        user = userApi
        // Each call builds a new Retrofit and OkHttp client and replaces the shared repository.
        // Through initReleaseRetrofit it also resets Picasso's downloader to the new client.
        remoteRetrofitDataRepository = RemoteRetrofitDataRepository( initReleaseRetrofit(user?.url, user?.token))
    }

    /**
     * After this, any request method that uses `remoteRetrofitDataRepository!!` throws until a
     * user is set again. Only getTask and getTaskList can restore a session from storage by
     * themselves.
     */
    internal fun cleanUserUrlAndBearerTokenFromRemoteRepo() {
        user = null
        remoteRetrofitDataRepository = null
    }
    //---------------------------------------------------------
    fun postMSToken(msToken: String?): Completable {
        // `!!` is evaluated when the method is called, so a missing repository throws
        // NullPointerException in the caller rather than arriving as onError; the same holds for
        // every forwarding method below.
        return remoteRetrofitDataRepository!!
            .postMSToken( msToken )
            .subscribeOn(Schedulers.io())

    }

    fun deleteMSToken(msToken: String): Completable {
        return remoteRetrofitDataRepository!!
            .deleteMSToken( msToken )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Resolution order: the in-memory user first; then the last open session, but only if it has a
     * PIN; otherwise an empty UserApi. For example, after deauthorizeUser has stamped logoutDate,
     * getLastSession yields null and the caller gets UserApi().
     */
    fun getActiveSessionUser(): Single<UserApi?> {
        return Single.create { emitter ->
            CoroutineScope(Dispatchers.Default).launch {
                // Copied to a local val so the null check holds even if another thread changes
                // `user` meanwhile.
                val currentUser = user
                if (currentUser != null){
                    emitter.onSuccess(currentUser)
                    return@launch
                }

                try {
                    val userFromDB = localRepository.getLastSession()
                    // A stored session without a PIN is not restored and is treated like no
                    // session.
                    if (userFromDB?.pin != null) {
                        setUserUrlAndBearerTokenToRemoteRepo(userFromDB)
                        emitter.onSuccess(userFromDB)
                    } else {
                        // No saved session: an empty user, which the caller takes for "log in".
                        emitter.onSuccess(UserApi())
                    }
                } catch (error: Exception) {
                    emitter.onError(error)
                }
            }
        }
    }

    /**
     * The found user becomes current with its url and token; an unknown PIN fails with
     * "Пользователь не найден".
     */
    fun getLocalSavedUserByPin(pin: String): Single<UserApi?> {
        return Single.create { emitter ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // On success the user becomes current exactly as in a fresh login, which
                    // replaces any repository built for a previous user.
                    val userApi = localRepository.getUsersByPin(pin)
                    if (userApi == null) {
                        emitter.onError(Exception("Пользователь не найден"))
                        return@launch
                    }
                    setUserUrlAndBearerTokenToRemoteRepo(userApi)
                    emitter.onSuccess(userApi)
                } catch (error: Exception) {
                    emitter.onError(error)
                }
            }
        }
    }

    fun getUserFromRemote(authRequest: AuthRequest?): Single<UserApi> {
        // A login request always gets a repository for its URL and token. Without one the existing
        // repository is used; a null authRequest with none passes a null Retrofit to the repository.
        if (authRequest != null || remoteRetrofitDataRepository == null) {
            val retrofit = if ( authRequest != null)
            {
                initReleaseRetrofit(authRequest.url, authRequest.token)
            } else
                null
            remoteRetrofitDataRepository = RemoteRetrofitDataRepository( retrofit)
        }
        return remoteRetrofitDataRepository!!
            .getUser()
            .subscribeOn(Schedulers.io())

    }

    /**
     * Uses getLastUser, not getLastSession as saveUserWithPin does, so the newest stored user is
     * stamped even if its session was already closed.
     */
    fun deauthorizeUser(): Completable {
        return Completable.create { emitter ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // Closes the last session by stamping logoutDate and saving it; no user stays
                    // current.
                    val oldUser = localRepository.getLastUser()
                    oldUser?.let {
                        it.logoutDate = Date()
                        localRepository.saveUserWithPin(it)
                    }
                    cleanUserUrlAndBearerTokenFromRemoteRepo()
                    emitter.onComplete()
                } catch (e: Exception) {
                    // The original exception is wrapped as the cause of a new Exception, so
                    // callers reading the message see the wrapped exception's text.
                    emitter.onError(Exception(e))
                }
            }
        }

    }

    fun saveUserWithPin(user: UserApi): Completable {
        return Completable.create { emitter ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // A session still open is stamped with logoutDate and saved before the new
                    // user is stored as the newest open session, then the new user becomes current;
                    // an ended session keeps its stamps. This is the write step the doc comment on
                    // setUserUrlAndBearerTokenToRemoteRepo asks for.
                    val oldUser = localRepository.getLastSession()
                    oldUser?.let {
                        it.logoutDate = Date()
                        localRepository.saveUserWithPin(it)
                    }
                    // The new user goes through saveUser, while the closed old session goes
                    // through saveUserWithPin.
                    localRepository.saveUser(user)
                    setUserUrlAndBearerTokenToRemoteRepo(user)
                    emitter.onComplete()
                } catch (e: Exception) {
                    // Any failure in the steps above leaves `user` and the repository as they were
                    // before this call.
                    emitter.onError(Exception(e))
                }
            }
        }


    }

    /**
     * Fire-and-forget: no result or error reaches the caller, and with no current user nothing is
     * saved.
     */
    fun saveSession() {
        // Snapshot taken before launching, so a later change of `user` does not alter what gets
        // saved.
        val currentUser = user
        if ( currentUser != null ) {
            CoroutineScope(Dispatchers.Default).launch {
                localRepository.saveSession( currentUser )
            }
        }
    }

    // Блокирует вызывающий поток, пока не будет восстановлен последний пользователь
    fun getSyncLastUser() {
        // runBlocking waits for its child launch, so the caller's thread returns only after the
        // restore has finished. Exceptions other than IOException propagate out of runBlocking to
        // the caller.
        runBlocking {
            launch {
                try {
                    val result = localRepository.getLastSession()
                    println("Import Ok")
                    // With no open session (none stored, or logged out), the current state is
                    // left as it was.
                    if (result != null) {
                        user = result
                        remoteRetrofitDataRepository = RemoteRetrofitDataRepository(
                            initReleaseRetrofit(
                                user?.url,
                                user?.token
                            )
                        )
                    }
                } catch (e: IOException) {
                    println("ERROR: No module named 'very_slow_computation' $e")
                }
            }
        }
    }

    fun getCommonMeterList(commonMeterListFilters: CommonMeterListFilters?,
                           page: Int,
                           perPage: Int): Single<List<CommonMeterApi>> {
        return remoteRetrofitDataRepository!!
            .getCommonMeterList(commonMeterListFilters, page, perPage)
            .subscribeOn(Schedulers.io())

    }

    /**
     * Three paths. With a repository, the task is fetched directly. With no repository but a user,
     * a repository is built from that user first. With neither, the last open session that has a
     * PIN is restored from storage before fetching. Otherwise the Single fails with an
     * authorization message.
     */
    fun getTask(taskGuid: String?): Single<TaskApi> {
        if(remoteRetrofitDataRepository == null){
            if(user == null){
                return Single.create { emitter ->
                    CoroutineScope(Dispatchers.Default).launch {
                        try {
                            val userFromDB = localRepository.getLastSession()
                            if (userFromDB?.pin != null) {
                                setUserUrlAndBearerTokenToRemoteRepo(userFromDB)
                                // Builds a second repository from the same url and token that
                                // setUserUrlAndBearerTokenToRemoteRepo has just used, and replaces
                                // the one it set.
                                remoteRetrofitDataRepository = RemoteRetrofitDataRepository(
                                    initReleaseRetrofit(
                                        user?.url,
                                        user?.token
                                    )
                                )

                                val disposable = remoteRetrofitDataRepository?.getTask(taskGuid)
                                    ?.subscribe(
                                        emitter::onSuccess
                                    ) { throwable: Throwable? ->
                                        if(throwable != null){
                                            emitter.onError(throwable)
                                        }
                                    }!!

                                // Ties the inner subscription to this Single, so disposing the
                                // returned Single also disposes the server call.
                                emitter.setDisposable(disposable)
                            } else {
                                emitter.onError(Exception("Ошибка при отображении данных с сервера. Требуется запустить приложение для авторизации"))
                            }
                        } catch (error: Exception) {
                            emitter.onError(error)
                        }
                    }
                }
            }
            else{
                // A user is present but the repository is gone, so one is rebuilt from that user's
                // url and token before fetching.
                remoteRetrofitDataRepository = RemoteRetrofitDataRepository(initReleaseRetrofit(user?.url, user?.token))

                return remoteRetrofitDataRepository!!
                    .getTask(taskGuid)
                    .subscribeOn(Schedulers.io())
            }

        }
            else{
            return remoteRetrofitDataRepository!!
                .getTask(taskGuid)
                .subscribeOn(Schedulers.io())
        }
    }

    fun getTaskList(
        taskListRequest: TasksListRequest?,
        page: Int,
        perPage: Int): Single<List<TaskApi>> {
        // Same recovery as getTask: restore from the last session with a PIN, or rebuild from
        // `user`, before asking for the page.
        if(remoteRetrofitDataRepository == null) {
            if (user == null) {
                return Single.create { emitter ->
                    CoroutineScope(Dispatchers.Default).launch {
                        try {
                            val userFromDB = localRepository.getLastSession()
                            if (userFromDB?.pin != null) {
                                setUserUrlAndBearerTokenToRemoteRepo(userFromDB)
                                remoteRetrofitDataRepository = RemoteRetrofitDataRepository(
                                    initReleaseRetrofit(
                                        user?.url,
                                        user?.token
                                    )
                                )

                                val disposable =
                                    remoteRetrofitDataRepository?.getTaskList(
                                        taskListRequest,
                                        page,
                                        perPage
                                    )
                                        ?.subscribe(
                                            emitter::onSuccess
                                        ) { throwable: Throwable? ->
                                            if(throwable != null){
                                                // Only a throwable whose message is the literal text
                                                // "null" becomes ERROR_NETWORK. A throwable whose
                                                // message is actually null, or any other message, is
                                                // passed on unchanged.
                                                if(throwable.message == "null"){

                                                    emitter.onError(Throwable(ERROR_NETWORK))
                                                }
                                                else {
                                                    emitter.onError(throwable)
                                                }
                                            }
                                        }!!

                                emitter.setDisposable(disposable)
                            } else {
                                emitter.onError(Exception("Ошибка при отображении данных с сервера. Требуется запустить приложение для авторизации"))
                            }
                        } catch (error: Exception) {
                            emitter.onError(error)
                        }
                    }
                }
            }
            else{
                remoteRetrofitDataRepository = RemoteRetrofitDataRepository(initReleaseRetrofit(user?.url, user?.token))

                return remoteRetrofitDataRepository!!
                    .getTaskList(taskListRequest, page, perPage)
                    .subscribeOn(Schedulers.io())
            }

        }
        else{
            return remoteRetrofitDataRepository!!
                .getTaskList(taskListRequest, page, perPage)
                .subscribeOn(Schedulers.io())
        }
    }

    fun getSubTaskList(
        parentGuid: String?,
        page: Int,
        perPage: Int
    ): Single<List<TaskApi>> {
        return remoteRetrofitDataRepository!!
            .getSubTaskList(parentGuid, page, perPage)
            .subscribeOn(Schedulers.io())
    }

    fun getLocationSendingAbility(date: String): Completable {
        return remoteRetrofitDataRepository!!
            .getLocationSendingAbility(date)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Synchronous: runs on the caller's thread with no scheduler. Returns null when no repository
     * exists, whatever the date.
     */
    fun getLocationCheckingPeriod(date: String): LocationCheckingPeriodResponse? {
        return if(remoteRetrofitDataRepository != null)
            remoteRetrofitDataRepository!!.getLocationCheckingPeriod(date)
        else
            null
    }

    /**
     * Without a repository the locations are dropped with no error reported.
     */
    fun postLocations(locations: List<LocationEntity?>?) {
        if(remoteRetrofitDataRepository != null)
            remoteRetrofitDataRepository!!.postLocations(locations)
    }

    fun getFileList(fileListRequest: FileListRequest?): Single<List<FileApi>> {
        return remoteRetrofitDataRepository!!
            .getFileList(fileListRequest)
            .subscribeOn(Schedulers.io())

    }

    fun getProblem(problemGuid: String?): Single<ProblemApi> {
        return remoteRetrofitDataRepository!!
            .getProblem(problemGuid)
            .subscribeOn(Schedulers.io())

    }

    fun getProblemList(problemListRequest: ProblemListRequest?): Single<List<ProblemApi>> {
        return remoteRetrofitDataRepository!!
            .getProblemList(problemListRequest)
            .subscribeOn(Schedulers.io())
    }

    fun postProblem(postProblemRequest: PostProblemRequest?): Single<ProblemApi> {
        return remoteRetrofitDataRepository!!
            .postProblem(postProblemRequest)
            .subscribeOn(Schedulers.io())
    }

    fun postNewTask(postNewTaskRequest: PostNewTaskRequest?): Single<TaskApi> {
        return remoteRetrofitDataRepository!!
            .postNewTask(postNewTaskRequest)
            .subscribeOn(Schedulers.io())
    }

    fun postImage(postImageRequest: PostFileRequest?): Completable {
        return remoteRetrofitDataRepository!!
            .postImage(postImageRequest)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Builds a repository if none exists. With `user` null, initReleaseRetrofit falls back to its
     * placeholder domain and token.
     */
    fun postSignedPdf(postImageRequest: PostFileRequest?): Completable {
        if(remoteRetrofitDataRepository == null) {
            remoteRetrofitDataRepository = RemoteRetrofitDataRepository(initReleaseRetrofit(user?.url, user?.token))
        }

        return remoteRetrofitDataRepository!!
            .postSignedPdf(postImageRequest)
            .subscribeOn(Schedulers.io())
    }

    fun getBuilding(buildingGuid: String): Single<BuildingApi> {
        return remoteRetrofitDataRepository!!
            .getBuilding(buildingGuid)
            .subscribeOn(Schedulers.io())
    }

    fun getBuildingForInfo(buildingListFilters: BuildingListFilters?): Single<BuildingApi> {
        return remoteRetrofitDataRepository!!
            .getBuildingForFullInfo(buildingListFilters)
            .subscribeOn(Schedulers.io())
    }

    fun getBuildingList(
        buildingListFilters: BuildingListFilters?,
        page: Int,
        perPage: Int): Single<List<BuildingApi>> {
        return remoteRetrofitDataRepository!!
            .getBuildingList(buildingListFilters, page, perPage)
            .subscribeOn(Schedulers.io())
    }

    fun getDropdown(dropdownRequest: DropdownRequest): Single<List<FilterApi>> {
        return remoteRetrofitDataRepository!!
            .getDropdown(dropdownRequest)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Only builds a repository if none exists, and does not set `user`; an existing repository is
     * kept even if it was built for another user.
     */
    internal fun initRemoteRepoIfNotInitialized(user: UserApi) {
        if (remoteRetrofitDataRepository == null) {
            remoteRetrofitDataRepository = RemoteRetrofitDataRepository(initReleaseRetrofit(user.url, user.token))
        }
    }

    fun getUserConfig(): Single<UserConfig> {
        // Always rebuilds the repository, unlike getTasksFieldsVisibilitySettings below. Each call
        // therefore also resets Picasso's downloader.
        remoteRetrofitDataRepository = RemoteRetrofitDataRepository( initReleaseRetrofit(user?.url, user?.token) )
        return remoteRetrofitDataRepository!!
            .getUserConfig()
            .subscribeOn(Schedulers.io())
    }

    fun getTasksFieldsVisibilitySettings(): Single<TaskItemConfigs> {
        if(remoteRetrofitDataRepository == null) {
            remoteRetrofitDataRepository = RemoteRetrofitDataRepository(initReleaseRetrofit(user?.url, user?.token))
        }

        return remoteRetrofitDataRepository!!
            .getTasksFieldsVisibilitySettings()
            .subscribeOn(Schedulers.io())
    }

    fun getMeterServiceTypesList(): Single<List<FilterApi>> {
        return remoteRetrofitDataRepository!!
            .getMeterServiceTypesList()
            .subscribeOn(Schedulers.io())
    }

    /**
     * `needPriority!!` throws in the caller when null, before anything is sent.
     */
    fun changeTaskPriority(taskGuid: String?, needPriority: Boolean?): Completable {
        return remoteRetrofitDataRepository!!
            .changeTaskPriority(taskGuid, needPriority!!)
            .subscribeOn(Schedulers.io())

    }

    fun changeTaskStatus(
        taskGuid: String?,
        taskStatusAction: TaskApi.TaskStatusAction?): Single<Pair<TaskApi.TaskStatus, String>> {
        return remoteRetrofitDataRepository!!
            .changeTaskStatus(taskGuid, taskStatusAction)
            .subscribeOn(Schedulers.io())
    }

    fun closeOrDecideTask(taskCloseRequest: TaskCloseRequest?): Single<Pair<TaskApi.TaskStatus, String>> {
        return remoteRetrofitDataRepository!!
            .closeOrDecideTask(taskCloseRequest)
            .subscribeOn(Schedulers.io())
    }

    fun getTaskCloseComments(): Single<List<TaskCloseCommentApi>> {
        return remoteRetrofitDataRepository!!
            .taskCloseComments
            .subscribeOn(Schedulers.io())
    }

    //-----------------------------------------
    fun getGeneralCommentsFromDB(generalCommentListRequest: GeneralCommentListRequest): Flow<List<GeneralComment>> {
        // Reads straight from the comment database's DAO rather than through localRepository, and
        // needs UkApp.getApp() to be available.
        return UkApp.getApp().commentDatabase.commentDao()
            .getCommentsByGuid(generalCommentListRequest.commentableEntityGuid)
    }

    fun getGeneralCommentsFromRemote(generalCommentListRequest: GeneralCommentListRequest?): Single<List<GeneralComment>> {
        return remoteRetrofitDataRepository!!
            .getGeneralCommentList(generalCommentListRequest)
            .subscribeOn(Schedulers.io())
    }

    //------------------------------------------
    fun launchUploadFiles(
        taskGuid: String,
        files: List<Pair<String, String>>
    ): List<UUID> {
        // Needs both a current user and a repository. Each `!!` throws in the caller if either is
        // missing.
        return remoteRetrofitDataRepository!!
            .launchUploadFiles(
                user!!, taskGuid, files)
    }

    fun getShutdownList(
        buildingFilter: Long?,
        page: Int,
        perPage: Int
    ): Single<List<ShutdownApi>> {
        return remoteRetrofitDataRepository!!
            .getShutdownList(buildingFilter, page, perPage)
            .subscribeOn(Schedulers.io())
    }

    fun getShutdown(shutdownGuid: String?): Single<ShutdownApi> {
        return remoteRetrofitDataRepository!!
            .getShutdown(shutdownGuid)
            .subscribeOn(Schedulers.io())
    }

    fun createAndEnqueueCommentWorker(generalComment: GeneralComment) {
        // A comment without an id is ignored and nothing is enqueued.
        if(generalComment.id != null)
            remoteRetrofitDataRepository!!
            .prepareCommentWorkRequest(user!!, generalComment.id)
    }

    fun postComment(generalComment: GeneralComment?): Completable {
        // Connectivity is checked once, at call time. When offline, the error Completable is
        // returned without touching the repository, so that branch works even with no repository.
        return if (networkUtils.isNetworkAvailable()) {
            remoteRetrofitDataRepository!!
                .postComment(generalComment)
                .subscribeOn(Schedulers.io())
        } else
            Completable.error(Throwable(ERROR_NETWORK))
    }

    fun getPaidServiceWithChildrenList(rootServiceId: Long?): Single<List<PaidServiceApi>> {
        return remoteRetrofitDataRepository!!
            .getPaidServiceWithChildrenList(rootServiceId)
            .subscribeOn(Schedulers.io())
    }

    fun getCommonMeter(commonMeterGuid: String?): Single<CommonMeterApi> {
        return remoteRetrofitDataRepository!!
            .getCommonMeter(commonMeterGuid)
            .subscribeOn(Schedulers.io())
    }

    fun postMeterValues(postMeterValuesRequest: PostMeterValuesRequest?): Single<MeterValueApi> {
        return remoteRetrofitDataRepository!!
            .postMeterValues(postMeterValuesRequest)
            .subscribeOn(Schedulers.io())
    }

    fun getCommonMeterValueList(
        meterGuid: String?,
        page: Int,
        perPage: Int
    ): Single<List<MeterValueApi>> {
        return remoteRetrofitDataRepository!!
            .getCommonMeterValueList(meterGuid, page, perPage)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The cache file is named by the decimal value of guid.hashCode(), directly under filesDir.
     * For example, "abc" has hash 96354 and maps to filesDir/96354. An existing file is returned
     * without contacting the server, so it is never refreshed.
     */
    fun getFile(guid: String): Single<File> {
        // Проверяем, существует ли файл
        val storageDir: File = File(UkApp.getApp().filesDir, guid.hashCode().toString())
        if(storageDir.exists()){
            return Single.just(storageDir)
        } else {

            // tryOnError delivers the download failure only while the emitter is still active;
            // after disposal it is dropped instead of being passed to the global error handler.
            return Single.create { emitter ->

                remoteRetrofitDataRepository!!
                    .getFile( guid )
                    .subscribeOn(Schedulers.io())
                    .subscribe( { bytes ->
                        try {
                            // flush runs before onSuccess, so the bytes are in the file when the
                            // caller receives it; the stream is closed after onSuccess returns.
                            FileOutputStream(storageDir).use { outputStream ->
                                outputStream.write(bytes)
                                outputStream.flush()
                                emitter.onSuccess(storageDir)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            // A local write failure is also reported with the ERROR_NETWORK
                            // message, so callers can't tell it apart from a network failure by
                            // message alone.
                            emitter.onError(Exception(ERROR_NETWORK))
                        }
                    }) { throwable -> emitter.tryOnError(throwable) }
            }


        }
    }

    /**
     * The path is filesDir/<guid>/<extracted name>, and a null name becomes "no name". As with
     * getFile, an existing file is returned without a request.
     */
    fun getPdf(fileApi: FileApi): Single<File> {
        // Проверяем, существует ли файл. Each file keeps its own folder, so PDFs of the same name
        // stay apart, and the name stays as it is, as the signed copy is named after it.
        val storageDir: File = File(UkApp.getApp().filesDir, fileApi.guid + "/" + StringUtils.extractFileName(fileApi.name?:"no name").toString())
        if(storageDir.exists()){
            return Single.just(storageDir)
        } else {
            return Single.create { emitter ->
                remoteRetrofitDataRepository!!
                    .getPdf( fileApi.guid )
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : DisposableSingleObserver<ByteArray>() {
                        override fun onSuccess(bytes: ByteArray) {
                            try {
                                // The guid folder may not exist yet. Without mkdirs,
                                // FileOutputStream would throw FileNotFoundException, which is
                                // reported as ERROR_NETWORK below.
                                storageDir.parentFile?.mkdirs()
                                FileOutputStream(storageDir).use { outputStream ->
                                    outputStream.write(bytes)
                                    outputStream.flush()
                                    emitter.onSuccess(storageDir)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                emitter.onError(Exception(ERROR_NETWORK))
                            }
                        }

                        // Download errors pass through unchanged; only local write errors are
                        // mapped to ERROR_NETWORK.
                        override fun onError(e: Throwable) {
                            emitter.onError(e)
                        }
                    })
            }
        }
    }

    fun searchPaidServices(searchString: String?, page: Int, perPage: Int): Single<List<PaidServiceApi>> {
        return remoteRetrofitDataRepository!!
            .searchPaidService(searchString, page, perPage)
            .subscribeOn(Schedulers.io())
    }

    fun getDoersList(searchLetters: String?, page: Int, perPage: Int): Single<List<UserApi>>{
        return remoteRetrofitDataRepository!!
            .getDoersList(searchLetters, page, perPage)
            .subscribeOn(Schedulers.io())
    }

    fun postSubTask(postSubtaskRequest: PostSubtaskRequest): Completable{
        return remoteRetrofitDataRepository!!
            .postSubTask(postSubtaskRequest)
            .subscribeOn(Schedulers.io())
    }

    fun delegateTask(delegateTaskRequest: DelegateTaskRequest?): Completable{
        return remoteRetrofitDataRepository!!
            .delegateTask(delegateTaskRequest)
            .subscribeOn(Schedulers.io())
    }

    fun changeDeadlineTask(delegateTaskRequest: ChangeDeadlineTaskRequest): Completable{
        return remoteRetrofitDataRepository!!
            .changeDeadlineTask(delegateTaskRequest)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Builds a new Gson, OkHttp client and Retrofit on every call. Dates,
     * BaseResponseApiForRetrofit and Boolean values are parsed with the app's own adapters.
     */
    private fun initReleaseRetrofit(domain: String?, apiToken: String?): Retrofit {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(
                BaseResponseApiForRetrofit::class.java,
                BaseResponseAdapterForRetrofit())
            .registerTypeAdapter(Boolean::class.java, BooleanAdapter())
            .setPrettyPrinting()
            .create()

        // A missing token still yields an interceptor, with a placeholder token in place of the
        // real one.
        val headerAuthorizationInterceptor = ReleaseInterceptor( apiToken ?: "no api token" )
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // BASIC level logs only request lines and response codes, and the Authorization header
        // is redacted as well to keep the bearer token out of the log.
        loggingInterceptor.redactHeader("Authorization")
        // Connect and write time out after 10 seconds and read after 30. Interceptors run in the
        // order they are added, so the logging interceptor sees the request after the
        // authorization header has been added.
        val client: OkHttpClient = baseOkHttpClient.newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)  // write timeout
            .readTimeout(30, TimeUnit.SECONDS)   // read timeout
            .addInterceptor(headerAuthorizationInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

        // Picasso gets the same client, so image requests pass through the same interceptors and
        // carry the same token.
        if ( UkApp.getApp() != null ) {
            PicassoManager.sharedInstance().setDownloader(UkApp.getApp(), OkHttp3Downloader(client))
        }


        // A null domain falls back to a placeholder host. A url OkHttp can't parse, or one whose
        // path doesn't end in "/", makes baseUrl throw IllegalArgumentException in the caller.
        val retrofit = Retrofit.Builder()
            .baseUrl(domain?: "https://no_domain")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
        return retrofit
    }

    //-----------------------------------------

    init {
        // Starts the asynchronous session restore; the coroutine does not use networkUtils, so
        // assigning it afterwards is enough.
        getLastUserFromDB()
        networkUtils = NetworkUtils(UkApp.getApp())
    }

    /**
     * Copies the fields that UserDB and UserApi share. logoutDate is not copied, so no copied user
     * carries a logout stamp.
     */
    private fun convertToUserApiList(userDBList: List<UserDB>): List<UserApi> {
        val usersApi: MutableList<UserApi> = ArrayList()
        for (userDB in userDBList) {
            val  userApi = UserApi()
            userApi.token = userDB.token
            userApi.id = userDB.id
            userApi.name = userDB.name
            userApi.email = userDB.email
            userApi.login = userDB.login
            userApi.pin = userDB.pin
            userApi.url = userDB.url
            userApi.loginDate = userDB.loginDate
            // A user without a person gets no profile, and its profile stays as UserApi() left it.
            userDB.person?.let {
                val profile: PersonApi = PersonApi()
                profile.name = it.name
                profile.firstName = it.firstName
                profile.lastName = it.lastName
                profile.middleName = it.middleName
                profile.phone = it.phone
                profile.post = it.post
                userApi.profile = profile
            }
            // Null companies leave userApi.companies unset, while an empty list gives an empty
            // list.
            if (userDB.companies != null) {
                val companiesApi = ArrayList<CompanyApi>()
                for (company in userDB.companies) {
                    val companyApi =
                        CompanyApi()
                    companyApi.setGuid(company.getGuid())
                    companyApi.setName(company.getName())
                    companyApi.setPhone(company.getPhone())
                    companyApi.setWorkTime(company.getWorkTime())
                    companyApi.setLegalAddress(company.getLegalAddress())

                    companiesApi.add(companyApi)
                }

                userApi.companies = companiesApi
            }

            usersApi.add(userApi)
        }
        return usersApi
    }

    companion object {
        /**
         * Error message used for offline postComment, for task-list errors whose message is the
         * text "null", and for local file write failures.
         */
        const val ERROR_NETWORK = "Сеть недоступна"

        /**
         * Volatile, so a thread reading outside the lock in sharedInstance sees a fully published
         * instance.
         */
        @Volatile
        private var sharedManager: DataManager? = null
        /**
         * Kept in the companion, so every DataManager instance reads and replaces the same
         * repository.
         */
        internal var remoteRetrofitDataRepository: RemoteRetrofitDataRepository? = null

        /**
         * Double-checked locking: the second read inside synchronized stops two threads that both
         * saw null from creating two instances; the first thread creates it, the second finds it
         * and returns the same object.
         */
        @JvmStatic
        fun sharedInstance(): DataManager {
            var manager = sharedManager
            if (manager == null) {
                synchronized(DataManager::class.java) {
                    manager = sharedManager
                    if (manager == null) {
                        sharedManager = DataManager()
                        manager = sharedManager
                    }
                }
            }
            return manager!!
        }
    }
}
