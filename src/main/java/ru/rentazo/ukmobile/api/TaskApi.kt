/*
 * Holds one task as read from JSON. Almost every property is read-only and defaults to null, false
 * or 0, so values are filled by reflective Gson deserialisation, and only guid and description
 * stay writable. The flat and status fields are private and are read through getters that put an
 * empty placeholder in place of null. The isNew, isAccepted, isInProgress and isLocalized flags
 * are collapsed into one TaskStatus, and toString serialises the whole task back to JSON.
 */
package ru.rentazo.ukmobile.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class TaskApi : Serializable{
    var guid: String? = null
    val number: String? = null
    val name: String? = null
    var description: String? = null
    val completionComment: String? = null
    val type: Type? = null
    val time: Date? = null
    val timeAccepted: Date? = null
    val timeBegin: Date? = null
    val timeEndActual: Date? = null
    val timeEndGuess: Date? = null
    val convenientTimeFrom: Date? = null
    val convenientTimeTo: Date? = null
    val convenientDate: Date? = null
    private val status: StatusApi? = null
    /**
     * The JSON key request_contractor fills organization.
     */
    @SerializedName("request_contractor")
    val organization: OrganizationApi? = null
    val unreadCommentCount: Int = 0
    val person: PersonApi? = null
    val address: String? = null
    val doer: UserApi? = null
    val phone: String? = null
    val priority: Boolean = false
    val complete: Boolean = false
    val isClosed: Boolean = false
    val isLocalizable: Boolean = false
    val isLocalized: Boolean = false
    val isNew: Boolean = false
    val isAccepted: Boolean = false
    val isInProgress: Boolean = false
    private val flat: FlatApi? = null
    val building: BuildingApi? = null
    val contract: ContractApi? = null
    val isCloseable: Boolean = false
    val isDecidable: Boolean = false
    val appeal: AppealApi? = null
    val isPaid: Boolean = false
    val paidServices: ArrayList<PaidServiceApi>? = null
    val isDelegated: Boolean = false
    val isChangeableDeadlines: Boolean = false
    val author: AuthorApi? = null
    val doers: ArrayList<UserApi>? = null

    /**
     * Never yields null: a missing flat comes back as FlatApi.empty().
     */
    fun getFlat(): FlatApi {
        if (flat == null) return FlatApi.empty()
        return flat
    }

    /**
     * Never yields null: a missing status comes back as StatusApi.empty(), whose type is Unknown.
     */
    fun getStatus(): StatusApi {
        if (status == null) return StatusApi.empty()
        return status
    }

    /**
     * Equality rests on guid alone; tasks without a guid all hash to
     * 0 and equal each other.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TaskApi) return false
        return guid == other.guid
    }

    override fun hashCode(): Int {
        return guid?.hashCode() ?: 0
    }

    /**
     * Flags are checked in a fixed order and the first true one wins, so a task with both
     * isAccepted and isInProgress set reports Accepted. Closed and Decided are never returned
     * here.
     */
    val taskStatus: TaskStatus
        get() {
            if (isNew) return TaskStatus.New
            if (isAccepted) return TaskStatus.Accepted
            if (isInProgress) return TaskStatus.InProgress
            if (isLocalized) return TaskStatus.IsLocalized
            return TaskStatus.Undef
        }

    override fun toString(): String {
        // Creates a new Gson on each call and writes out all fields, private ones included.
        return Gson().toJson(this)
    }

    enum class TaskStatus {
        Undef, New, Accepted, InProgress, IsLocalized, Closed, Decided
    }

    enum class TaskStatusAction {
        accept, begin, localize, close, decide
    }

    companion object {
        const val FILTER_STATUS_MY_NEW = "my,new"
        const val FILTER_STATUS_MY_ACCEPTED = "my,accepted"
        const val FILTER_STATUS_MY_IN_PROGRESS = "my,inProgress"
        const val FILTER_STATUS_MY_DELEGATED = "delegated"
        const val FILTER_STATUS_USER_CREATED = "userCreated"
    }
}
