/*
 * Person record with name parts, phone, full name and post, where reading phone normalizes its
 * prefix.
 */
package ru.rentazo.ukmobile.api

class PersonApi {
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var phone: String? = null
        get() {
            if (field != null) {
                if (field!!.startsWith("8")) {
                    return "+7" + field!!.substring(1)
                }
                return field
            } else {
                return null
            }
        }

    var name: String? = null
    var post: String? = null

    /**
     * Goes through the phone getter, so the printed phone is already normalized.
     */
    override fun toString(): String {
        return "PersonApi(firstName=" + firstName +
                ", lastName=" + lastName +
                ", middleName=" + middleName +
                ", phone=" + phone +
                ", name=" + name +
                ", post=" + post +
                ')'
    }
}
