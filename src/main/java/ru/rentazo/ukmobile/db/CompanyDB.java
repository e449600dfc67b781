/*
 * Holds one company row's values; it is built from COMPANY_DB rows by LocalDataRepository and
 * reached through UserDB.getCompanies(). Nothing changes after construction, and the class is
 * Serializable through its String and Long fields.
 */
package ru.rentazo.ukmobile.db;

import java.io.Serializable;

import ru.rentazo.ukmobile.model.Company;

/**
 * A company of a UserDB, read from the former GreenDao database.
 */
public class CompanyDB implements Company, Serializable {

    /**
     * A boxed Long taken from COMPANY_DB._id. The row's USER_ID column is not kept; the owning
     * user is the UserDB whose companies list holds this object.
     */
    private final Long id;
    private final String guid;
    private final String name;
    private final String legalAddress;
    private final String phone;
    private final String workTime;

    public CompanyDB(Long id, String guid, String name, String legalAddress, String phone, String workTime) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.legalAddress = legalAddress;
        this.phone = phone;
        this.workTime = workTime;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLegalAddress() {
        return legalAddress;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getWorkTime() {
        return workTime;
    }
}
