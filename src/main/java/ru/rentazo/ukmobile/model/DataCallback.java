/*
 * Generic success/error callback; both outcomes carry a value of type S.
 */
package ru.rentazo.ukmobile.model;

public interface DataCallback<S> {

    void onSuccess(S data);
    void onError(S error);

}
