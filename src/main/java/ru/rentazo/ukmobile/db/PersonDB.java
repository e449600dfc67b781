/*
 * Holds the joined PERSON_DB columns of one user and cannot be changed once built.
 * LocalDataRepository creates it only when the joined person's _id is not NULL; otherwise the
 * user's person is null.
 */
package ru.rentazo.ukmobile.db;

import java.io.Serializable;

import ru.rentazo.ukmobile.model.Person;

/**
 * The person of a UserDB, read from the former GreenDao database.
 */
public class PersonDB implements Person, Serializable {

    private final String name;
    private final String firstName;
    private final String lastName;
    private final String middleName;
    private final String phone;
    private final String post;

    /**
     * No id is stored. Any argument can be null, because a NULL column is passed through as is;
     * the same holds for every getter.
     */
    public PersonDB(String name, String firstName, String lastName, String middleName, String phone, String post) {
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleName = middleName;
        this.phone = phone;
        this.post = post;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getPost() {
        return post;
    }
}
