/*
 * Read-only accessors for a person's name parts, phone and post.
 */
package ru.rentazo.ukmobile.model;

public interface Person {

    String getName();
    String getLastName();
    String getMiddleName();
    String getFirstName();
    String getPhone();
    String getPost();
}
