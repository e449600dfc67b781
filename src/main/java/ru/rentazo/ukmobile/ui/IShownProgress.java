/*
 * Contract for a host that can show and hide a progress indicator, which LockableFragment casts
 * its attached context to.
 */
package ru.rentazo.ukmobile.ui;

public interface IShownProgress {
    void setProgressBarActive();
    void hideProgressBar();
}
