package com.talroto.sdk.gamesdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Resident ID-card number check: 18 characters, 6-digit region, a real birth date (19xx or 20xx,
 * not in the future), 3-digit sequence and the GB 11643 check character (0-9 or X).
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * idCard must not be null; surrounding spaces and a lower-case x are accepted.
     */
    public static boolean validate_effective(String idCard) {
        String id = idCard.trim().toUpperCase(Locale.US);
        // The pattern proves the first 17 characters are digits, so each char minus '0' below is 0
        // to 9.
        if (!id.matches("[1-9]\\d{5}(19|20)\\d{9}[\\dX]")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
            format.setLenient(false);
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a sum of 187 gives 187 % 11 = 0, so the check character must be '1'; remainder
        // 2 means 'X'.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
