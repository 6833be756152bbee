/*
 * Part of the platform server stand-in: the birth date and age an ID number gives.
 */
package com.weldatra.stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

public class Ages {

    /**
     * Whole years since the birth date in the ID number.
     */
    public static int age(String idcard) {
        return Period.between(birthDate(idcard), LocalDate.now()).getYears();
    }

    /**
     * The birth date in the ID number (yyyyMMdd at 6 of 18 characters, yyMMdd of the 1900s at 6
     * of 15); DateTimeParseException when it is no date.
     */
    public static LocalDate birthDate(String idcard) {
        String birth = idcard.length() == 15 ? "19" + idcard.substring(6, 12) : idcard.substring(6, 14);
        return LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
    }
}
