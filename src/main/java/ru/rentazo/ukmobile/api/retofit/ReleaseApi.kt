/*
 * Declares the Retrofit endpoints the app calls on its backend, covering users, tasks and
 * subtasks, shutdowns, comments, files, buildings and dropdowns, problems, meters, location, paid
 * services, field visibility, push tokens and task delegation. Every path starts with "api/" and
 * one of the two version segments from the companion object, so each endpoint is tied to either
 * the v1807 or the v1906 API. Each method returns an unexecuted Call that the caller must execute
 * or enqueue. The two download methods return a raw ResponseBody; all others parse into
 * BaseResponseApiForRetrofit. Nullable query parameters are left out of the URL when null, so one
 * list method serves both filtered and unfiltered requests.
 */
package ru.rentazo.ukmobile.api.retofit

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReleaseApi {

    /**
     * The segments are const vals because annotation arguments must be compile-time constants.
     * Editing one moves every endpoint built from it.
     */
    companion object {
        // api/<versionPath> в запросе, например api/v1807/user/my
        const val apiVersion1807Path = "v1807"
        const val apiVersion1906Path = "v1906"
    }

/* --- Пользователь --- */
    @GET("api/$apiVersion1807Path/user/my")
    fun getUser(@Query("with") values: String): Call<BaseResponseApiForRetrofit>

    /**
     * The search string fills the whole segment after user/, so callers choose the listing by
     * passing that segment. The text parameter is dropped when searchLetters is null.
     */
    @GET("api/$apiVersion1807Path/user/{search}")
    fun getDoersList(
        @Path("search") search: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
        @Query("text") searchLetters: String?
    ): Call<BaseResponseApiForRetrofit>

    // Получение конфигурации пользователя приложения
    @GET("api/$apiVersion1906Path/appCompany/config")
    fun getUserConfig(): Call<BaseResponseApiForRetrofit>
    
    /**
     * The caller builds the whole multipart form, including the file parts. Retrofit sends it as
     * the body with the multipart content type.
     */
    @POST("api/$apiVersion1906Path/appCompany/user/photo")
    fun postUserPhoto(
        @Body multipartFilesBody: MultipartBody
    ): Call<BaseResponseApiForRetrofit>


/* --- Заявки --- */
    @GET("api/$apiVersion1906Path/appCompany/task/")
    fun getTaskList(
        @Query("with") values: String,
        @Query(value = "scopes", encoded = true) scopes: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
        @Query("filter[street]") streetId: Long?,
        @Query("filter[building]") buildingId: Long?,
        @Query("filter[room]") flatId: Long?,
        @Query("filter[status]") taskStatus: String?        
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Reads one task through the v1906 appCompany path. Task creation and status changes below
     * still use v1807 paths.
     */
    @GET("api/$apiVersion1906Path/appCompany/task/{guid}")
    fun getTask(
        @Path("guid") guid: String,
        @Query("with") values: String
    ): Call<BaseResponseApiForRetrofit>

    /**
     * The JSON body is built by the caller and sent as is; nothing here checks its fields.
     */
    @POST("api/$apiVersion1807Path/task")
    fun postNewTask(
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

    /**
     * GET and POST share this path: this GET pages through the parent's subtasks.
     */
    @GET("api/$apiVersion1807Path/task/{guid}/task")
    fun getSubTaskList(
        @Path("guid") parentTaskGuid: String,
        @Query("with") values: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Same path as getSubTaskList, but as a POST it creates a subtask under parentTaskGuid from
     * the JSON body.
     */
    @POST("api/$apiVersion1807Path/task/{guid}/task")
    fun postSubTask(
        @Path("guid") parentTaskGuid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

    /**
     * The action is a full path segment after the guid, so the caller's string picks the endpoint.
     * No body parameter is declared.
     */
    @POST("api/$apiVersion1807Path/task/{guid}/{taskStatusAction}")
    fun changeTaskStatus(
        @Path("guid") taskGuid: String,
        @Path("taskStatusAction") taskStatusAction: String
    ): Call<BaseResponseApiForRetrofit>
    
    /**
     * Only the priority endpoint is fixed here; the new value travels in the JSON body.
     */
    @POST("api/$apiVersion1807Path/task/{guid}/priority")
    fun changeTaskPriority(
        @Path("guid") taskGuid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>
    
    /**
     * The new deadlines go in the JSON body, under the v1906 appCompany task path.
     */
    @POST("api/$apiVersion1906Path/appCompany/task/{guid}/changeDeadlines")
    fun changeDeadlineTask(
        @Path("guid") taskGuid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>
    
    // Закрытие или решение заявки
    @POST("api/$apiVersion1906Path/appCompany/task/{guid}/{terminalTaskAction}")
    fun closeOrDecideTask(
        @Path("terminalTaskAction") terminalTaskAction: String,
        @Path("guid") taskGuid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Takes no parameters; returns the list as the server sends it.
     */
    @GET("api/$apiVersion1906Path/appCompany/taskCloseComment")
    fun getTaskCloseComments(): Call<BaseResponseApiForRetrofit>

/* --- Отключения --- */
    @GET("api/$apiVersion1807Path/shutdown")
    fun getShutdownList(
        @Query("with") values: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
        @Query("filter[building]") buildingId: Long?
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Reads one shutdown by guid; "with" is passed to the server unchanged.
     */
    @GET("api/$apiVersion1807Path/shutdown/{guid}")
    fun getShutdown(@Path("guid") guid: String, @Query("with") values: String): Call<BaseResponseApiForRetrofit>

/* --- Комментарии --- */
    @GET("api/$apiVersion1807Path/{shutdownOrTaskPath}/{guid}/comment")
    fun getCommentList(
        @Path("shutdownOrTaskPath") shutdownOrTaskPath: String,
        @Path("guid") shutdownOrTaskGuid: String,
        @Query("with") values: String
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Same path as getCommentList. The first segment selects whether the comment attaches to a
     * shutdown or a task, and the JSON body carries the comment.
     */
    @POST("api/$apiVersion1807Path/{shutdownOrTaskPath}/{guid}/comment")
    fun postComment(
        @Path("shutdownOrTaskPath") shutdownOrTaskPath: String,
        @Path("guid") shutdownOrTaskGuid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

/* --- Файлы --- */
    @POST("api/$apiVersion1906Path/appCompany/{pathSegment}/{guid}/file")
    fun postFile(
        @Path("pathSegment") pathSegment: String,
        @Path("guid") entityGuid: String,
        @Body multipartFilesBody: MultipartBody
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Returns the unparsed body so file bytes are read directly. The caller must read and close
     * the ResponseBody.
     */
    @GET("api/$apiVersion1807Path/file/{fileGuid}/download")
    fun downloadFile(@Path("fileGuid") fileGuid: String): Call<ResponseBody>

    /**
     * entityMode selects the entity kind, and the guid goes in the segment after it, despite the
     * parameter name.
     */
    @GET("api/$apiVersion1906Path/appCompany/{entityMode}/{guid}/file")
    fun getFileList(
        @Path("entityMode") entityMode: String,
        @Path("guid") problemGuid: String
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Returns raw PDF bytes in a ResponseBody, which the caller must close.
     */
    @GET("api/$apiVersion1906Path/appCompany/documentFile/{fileGuid}/pdf")
    fun downloadPdf(
        @Path("fileGuid") fileGuid: String
    ): Call<ResponseBody>

/* --- Здания, квартиры --- */
    @GET("api/$apiVersion1807Path/building")
    fun getBuildingList(
        @Query("with") values: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
        @Query("filter[street]") streetId: Long?,
        @Query("filter[id]") buildingId: Long?
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Single building via the v1906 path, while getBuildingList uses v1807.
     */
    @GET("api/$apiVersion1906Path/appCompany/building/{guid}")
    fun getBuilding(@Path("guid") guid: String, @Query("with") values: String): Call<BaseResponseApiForRetrofit>

    /**
     * The first segment chooses which dropdown is fetched. Null street or building ids are left
     * out, so an unfiltered list is returned.
     */
    @GET("api/$apiVersion1906Path/appCompany/{streetBuildingOrFlat}/dropdown")
    fun getDropdown(
        @Path("streetBuildingOrFlat") streetBuildingOrFlat: String,
        @Query("textAttribute") textAttribute: String,
        @Query("filter[street]") streetId: Long?,
        @Query("filter[building]") buildingId: Long?
    ): Call<BaseResponseApiForRetrofit>

/* --- Жалобы --- */
    @GET("api/$apiVersion1906Path/appCompany/problem")
    fun getProblemList(
        @Query("with") values: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: String,
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Single problem read uses v1906, while postProblem below writes through v1807.
     */
    @GET("api/$apiVersion1906Path/appCompany/problem/{guid}")
    fun getProblem(@Path("guid") guid: String, @Query("with") values: String): Call<BaseResponseApiForRetrofit>

    /**
     * Sends both a "with" query and a JSON body to the problem's guid.
     */
    @POST("api/$apiVersion1807Path/problem/{guid}")
    fun postProblem(
        @Path("guid") problemGuid: String,
        @Query("with") values: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

/* --- Счетчики --- */
    // Все счётчики квартиры, здания, УК
    @GET("api/$apiVersion1807Path/commonMeter")
    fun getCommonMeterList(
        @Query("with") values: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
        @Query("filter[building]") buildingId: Long?,
        @Query("filter[street]") streetId: Long?,
        @Query("filter[service]") serviceId: Long?
    ): Call<BaseResponseApiForRetrofit>

    // Один конкретный счётчик
    @GET("api/$apiVersion1807Path/commonMeter/{guid}")
    fun getCommonMeter(@Path("guid") guid: String, @Query("with") values: String): Call<BaseResponseApiForRetrofit>

    /**
     * Paged readings of one meter. The same path with POST stores new readings.
     */
    @GET("api/$apiVersion1807Path/commonMeter/{guid}/values")
    fun getCommonMeterValueList(
        @Path("guid") commonMeterGuid: String,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int
    ): Call<BaseResponseApiForRetrofit>

    /**
     * POST on the values path of getCommentMeterValueList's meter; the readings come from the JSON
     * body.
     */
    @POST("api/$apiVersion1807Path/commonMeter/{guid}/values")
    fun postMeterValues(
        @Path("guid") commonMeterGuid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

/* --- Местоположение --- */
    @POST("api/$apiVersion1906Path/appCompany/user/geolocation")
    fun postLocations(@Body json: JsonArray): Call<BaseResponseApiForRetrofit>

    // date - день, на который проверяем
    @GET("api/$apiVersion1906Path/appCompany/settings/user")
    fun getLocationSendingAbility(
        @Query("date") date: String
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Same URL and query as getLocationSendingAbility, so both requests fetch the same user
     * settings for the given date.
     */
    @GET("api/$apiVersion1906Path/appCompany/settings/user")
    fun getLocationCheckingPeriod(
        @Query("date") date: String
    ) : Call<BaseResponseApiForRetrofit>

/* --- Платные услуги --- */
    @GET("api/$apiVersion1906Path/appCompany/paidService/search")
    fun searchPaidService(
        @Query("text") searchString: String,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int
    ): Call<BaseResponseApiForRetrofit>
    
    /**
     * Here scopes is URL-encoded by Retrofit, unlike the scopes query of getTaskList, which is
     * sent with encoded = true.
     */
    @GET("api/$apiVersion1906Path/appCompany/service/dropdown")
    fun getMeterServiceTypesList(
        @Query("scopes") scopes: String
    ): Call<BaseResponseApiForRetrofit>

    /**
     * rootServiceId is substituted as a path segment, so it is a String even though it names an
     * id.
     */
    @GET("api/$apiVersion1906Path/appCompany/paidService/{rootServiceId}")
    fun getPaidServiceList(
            @Path("rootServiceId") rootServiceId: String,
            @Query("with") values: String
    ): Call<BaseResponseApiForRetrofit>

/* --- Настройки видимости полей в заявке --- */
    @GET("api/$apiVersion1906Path/appCompany/task/hiddenTaskInput")
    fun getTasksFieldsVisibilitySettings(): Call<BaseResponseApiForRetrofit>

/* --- Push-токены --- */
    @POST("api/$apiVersion1807Path/push/token")
    fun postMSToken(
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

    /**
     * Removal is a POST to its own path rather than an HTTP DELETE, which lets it carry the token
     * in a JSON body.
     */
    @POST("api/$apiVersion1807Path/push/deleteToken")
    fun deleteMSToken(
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>

/* --- Делегирование заявки другому исполнителю --- */
    @POST("api/$apiVersion1906Path/appCompany/task/{guid}/delegate")
    fun delegateTask(
        @Path("guid") guid: String,
        @Body json: JsonObject
    ): Call<BaseResponseApiForRetrofit>
}
