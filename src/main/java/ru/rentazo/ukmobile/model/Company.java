/*
 * Read-only accessors for a company's ids, name, address, phone and hours.
 */
package ru.rentazo.ukmobile.model;

public interface Company {

    String getGuid();
    Long getId();
    String getName();
    String getLegalAddress();
    String getPhone();
    String getWorkTime();
}
