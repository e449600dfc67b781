/*
 * Callback for a click on a list item, passing the clicked item of type T.
 */
package ru.rentazo.ukmobile.ui;

public interface IOnItemClickListener<T> {
    void onItemClick(T t);
}
