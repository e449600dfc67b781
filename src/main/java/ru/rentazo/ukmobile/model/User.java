/*
 * Serializable user account contract covering login, email, login date, server URL, PIN, token,
 * person and companies; only pin, token and url have setters.
 */
package ru.rentazo.ukmobile.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface User extends Serializable {

    String getLogin();
    String getUrl();
    String getPin();
    String getToken();
    String getEmail();
    Date getLoginDate();
    String getName();
    Person getPerson();
    List<? extends Company> getCompanies();
    long getId();

    void setPin(String pin);
    void setToken(String token);
    void setUrl(String url);
}
