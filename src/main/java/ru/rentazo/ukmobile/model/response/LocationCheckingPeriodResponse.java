/*
 * Immutable result of a location-checking-period request: a success flag, a message and the
 * TimeSettingsApi, of which only the time settings have a getter.
 */
package ru.rentazo.ukmobile.model.response;

import ru.rentazo.ukmobile.api.TimeSettingsApi;

public class LocationCheckingPeriodResponse {

    private final String message;
    private final TimeSettingsApi timeSettingsApi;
    private final boolean success;

    public LocationCheckingPeriodResponse(boolean success, String message, TimeSettingsApi timeSettingsApi) {
        this.success = success;
        this.message = message;
        this.timeSettingsApi = timeSettingsApi;
    }

    public TimeSettingsApi getTimeSettings() {
        return timeSettingsApi;
    }
}
