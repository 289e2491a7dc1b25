package com.brinedor.weather.widget.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The short weekday name ("Mon") of a Unix time in seconds, in the default locale and time
     * zone.
     */
    public static String formatWeekday(long dtSeconds) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. 1000L keeps the
        // millisecond product in long.
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date(dtSeconds * 1000L));
    }
}
