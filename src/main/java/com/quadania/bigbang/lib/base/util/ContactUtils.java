package com.quadania.bigbang.lib.base.util;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers of the address book (needs READ_CONTACTS).
 */
public class ContactUtils {

    /**
     * Every number of the address book as digits (a leading 86 country code dropped), without
     * duplicates.
     */
    public static List<Long> loadContactPhones() {
        List<Long> phones = new ArrayList<>();
        Cursor cursor = AppContextHolder.context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return phones;
        }
        try {
            while (cursor.moveToNext()) {
                String digits = cursor.getString(0) == null ? "" : cursor.getString(0).replaceAll("[^0-9]", "");
                if (digits.length() == 13 && digits.startsWith("86")) {
                    digits = digits.substring(2);
                }
                if (digits.length() > 0 && digits.length() < 19) {
                    Long phone = Long.parseLong(digits);
                    if (!phones.contains(phone)) {
                        phones.add(phone);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return phones;
    }

    /**
     * An 11-digit mobile number split 3-4-4 for display ("138 0013 8000"); other numbers as they
     * are; "" for none (0 or less).
     */
    public static String normalizePhone(long phone) {
        if (phone <= 0) {
            return "";
        }
        String digits = String.valueOf(phone);
        if (digits.length() == 11) {
            return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
        }
        return digits;
    }
}
