/*
 * Models a status with an id, slug, name, style and icon, and derives its Type from the slug,
 * mapping any slug outside the eight known constants to Unknown. In the code shown, the only
 * instances made through the private constructor come from empty(), which TaskApi.getStatus
 * returns when a task has no status.
 */
package ru.rentazo.ukmobile.api

class StatusApi private constructor(
    val id: Long,
    val slug: String,
    val name: String,
    val style: String,
    val icon: String
){
    enum class Type{New, Accepted, Work, Close, Deny, Feedback, Active, Repaired, Unknown}

    val type: Type
        get() {
            // The slug is re-matched case-sensitively on every read, so "in_progress" gives Work
            // but "In_Progress" gives Unknown.
            return when(slug){
                CONST_STATUS_NEW -> Type.New
                CONST_STATUS_ACCEPTED -> Type.Accepted
                CONST_STATUS_WORK -> Type.Work
                CONST_STATUS_CLOSE -> Type.Close
                CONST_STATUS_DENY -> Type.Deny
                CONST_STATUS_FEEDBACK -> Type.Feedback
                CONST_STATUS_ACTIVE -> Type.Active
                CONST_STATUS_REPAIRED -> Type.Repaired
                else -> Type.Unknown
            }
        }


    // Constants of the companion: Gson builds StatusApi without running field initialisers.
    companion object{
        private const val CONST_STATUS_NEW = "new"
        private const val CONST_STATUS_ACCEPTED = "accepted"
        private const val CONST_STATUS_WORK = "in_progress"
        private const val CONST_STATUS_CLOSE = "closed"
        private const val CONST_STATUS_DENY = "rejected" //отклонена
        private const val CONST_STATUS_FEEDBACK = "feedback"
        private const val CONST_STATUS_ACTIVE = "active"
        private const val CONST_STATUS_REPAIRED = "repaired"

        /**
         * Its slug "empty" matches no constant, so the placeholder's type is Unknown.
         */
        fun empty() = StatusApi(999, "empty", "Нет данных", "empty", "empty")
    }
}
