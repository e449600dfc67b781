/*
 * Formats like SimpleDateFormat, then cuts the current year out of the result, so dates in this
 * year show without it while dates in other years keep theirs.
 */
package ru.rentazo.ukmobile.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CropCurrentYearDateFormat extends SimpleDateFormat{
    /**
     * Read once at construction, so an instance kept past the turn of the year still removes the
     * old year.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    // current-year suffixes removed from the formatted text
    private final String[] variants = {
            String.format(" %s", year),
            String.format(", %s", year),
            String.format(" %s", year),
            String.format(".%s", year)};

    public CropCurrentYearDateFormat(String pattern, Locale locale) {
        super(pattern, locale);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer buffer, FieldPosition field) {
        StringBuffer result = super.format(date, buffer, field);
        // Each suffix removes only its first match, anywhere in the buffer, including text the
        // buffer held before; "5 March <current year>" becomes "5 March".
        for (String str: variants) {
            int index = result.indexOf(str);
            if (index >= 0) {
                result.delete(index, index + str.length());
            }
        }
        return result;
    }
}
