package ru.rentazo.ukmobile.api;

import java.io.Serializable;

/**
 * A company of the user, as the server sends it with user/my and as Room keeps it in the users
 * table (CompanyListConverter).
 */
public class CompanyApi implements Serializable {
    private Long id;
    private String guid;
    private String name;
    private String legalAddress;
    private String phone;
    private String workTime;

    public String getName() {
        return name;
    }

    public String getLegalAddress() {
        return legalAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLegalAddress(String legalAddress) {
        this.legalAddress = legalAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
