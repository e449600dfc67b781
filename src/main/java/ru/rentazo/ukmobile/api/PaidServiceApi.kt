/*
 * Node of a paid-service tree with a parent, children, cost, units and an amount. It is both
 * Serializable and Parcelable, and the parcel constructor reads the fields in the order
 * writeToParcel writes them. Equality uses id and name; hashing uses name alone.
 */
package ru.rentazo.ukmobile.api

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class PaidServiceApi : Serializable, Parcelable {
    var id: Long? = null
        private set
    var name: String? = null
        private set
    var units: String? = null
        private set
    var cost = 0f
        private set
    /**
     * amount is the only property with a public setter; the others are set only inside the class.
     */
    var amount = 0f
    private var level = 0
    private var comment: String? = null
    var isLeaf = false
        private set
    var parent: PaidServiceApi? = null
        private set
    var children: ArrayList<PaidServiceApi>? = null
        private set

    protected constructor(`in`: Parcel) {
        // A leading byte tells whether an id follows: 0 means null, any other value means a long
        // comes next.
        id = if (`in`.readByte().toInt() == 0) null else `in`.readLong()
        name = `in`.readString()
        units = `in`.readString()
        cost = `in`.readFloat()
        amount = `in`.readFloat()
        level = `in`.readInt()
        comment = `in`.readString()
        isLeaf = `in`.readByte().toInt() != 0
        parent = `in`.readParcelable(PaidServiceApi::class.java.getClassLoader())
        children = `in`.createTypedArrayList(CREATOR)
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The mirror of the reader: a 0 byte for a null id, or a 1 byte followed by the long.
        if (id == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeLong(id!!)
        }
        dest.writeString(name)
        dest.writeString(units)
        dest.writeFloat(cost)
        dest.writeFloat(amount)
        dest.writeInt(level)
        dest.writeString(comment)
        dest.writeByte((if (isLeaf) 1 else 0).toByte())
        // The parent goes in as a nested parcelable and the children as a typed list, which the
        // constructor reads back through CREATOR.
        dest.writeParcelable(parent, flags)
        dest.writeTypedList(children)
    }

    override fun hashCode(): Int {
        // Uses only name, which agrees with equals because equal objects share a name.
        var result: Int = name?.hashCode() ?: 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val paidServiceApi = other as PaidServiceApi
        if (id != paidServiceApi.id) return false
        return name == paidServiceApi.name
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaidServiceApi> = object : Parcelable.Creator<PaidServiceApi> {
            override fun createFromParcel(`in`: Parcel): PaidServiceApi {
                return PaidServiceApi(`in`)
            }

            override fun newArray(size: Int): Array<PaidServiceApi?> {
                return arrayOfNulls(size)
            }
        }
    }
}
