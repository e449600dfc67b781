/*
 * Holds one USER_DB row with its person and companies, for copying into Room. Token, PIN and URL
 * can be changed through the setters, while the other values stay as read. Unlike PersonDB and
 * CompanyDB, it does not implement Serializable.
 */
package ru.rentazo.ukmobile.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.rentazo.ukmobile.model.User;

/**
 * A user read from the former GreenDao database, kept only to be copied into Room once.
 */
public class UserDB implements User {

    /**
     * The primitive U._id, which LocalDataRepository uses as the key when it attaches COMPANY_DB
     * rows by USER_ID.
     */
    private final long id;
    /**
     * Not final, so setToken can replace it; users are read only where TOKEN IS NOT NULL, so it
     * starts non-null.
     */
    private String token;
    private final String name;
    private final String email;
    private final String login;
    private String pin;
    private String url;
    /**
     * Null when LOGIN_DATE is NULL; otherwise it holds that column's milliseconds.
     */
    private final Date loginDate;
    private final PersonDB person;
    /**
     * Starts empty and is filled after all users are read. getCompanies returns this list itself,
     * so adding through it changes the user.
     */
    private final List<CompanyDB> companies = new ArrayList<>();

    public UserDB(long id, String token, String name, String email, String login, String pin,
                  String url, Date loginDate, PersonDB person) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.email = email;
        this.login = login;
        this.pin = pin;
        this.url = url;
        this.loginDate = loginDate;
        this.person = person;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public String getPin() {
        return pin;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Date getLoginDate() {
        return loginDate;
    }

    @Override
    public PersonDB getPerson() {
        return person;
    }

    @Override
    public List<CompanyDB> getCompanies() {
        return companies;
    }

    @Override
    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
