/*
 * Decides whether a prompt is due using two gates read from the app manifest's meta-data. The
 * calendar gate opens on whichever comes later: a configured wake-up date, or the install day plus
 * a number of standby days. The usage gate opens once accumulated usage time exceeds a number of
 * standby days. Usage time is the value kept in private preferences plus the time since boot, and
 * saveUsageTime writes that sum back.
 */
package com.selrebex.moments.usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class UsageTracker {
    /**
     * A shared, non-lenient yyyy-MM-dd parser. Parsed strings give local midnight, so they compare
     * directly with the truncated dates.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The time since boot that the stored value already holds. A process lives within one boot, so
     * it starts at 0.
     */
    private static long savedElapsed = 0;

    public static boolean isPromptDue(Context context) {
        // Dates are truncated to the start of the day so that whole calendar days are compared

        final Date currentDate = truncateToDay(Calendar.getInstance()).getTime();
        final Date wakeUpDate = getWakeUpDate(context);
        final Date installDate = getInstallDate(context);
        final int calendarDaysInStandby = getCalendarDaysInStandby(context);
        final Calendar toWakeUpDate = toCalendar(installDate);
        // Example: with install day D and CALENDAR_DAYS_IN_STANDBY of 7 this gives D+7. A
        // WAKE_UP_DATE of D+10 would then be used instead.
        toWakeUpDate.add(Calendar.DATE, calendarDaysInStandby);

        // The later of the configured wake up date and installDate + calendarDaysInStandby applies
        final Date innerWakeUpDate = toWakeUpDate.getTime();
        final Date laterWakeUpDate = wakeUpDate.before(innerWakeUpDate) ? innerWakeUpDate : wakeUpDate;
        final int usageDaysInStandby = getUsageDaysInStandby(context);

        // The prompt is due on the wake-up day itself, because only a later date blocks it. With
        // USAGE_DAYS_IN_STANDBY of 2, usage time must exceed 172800000 ms; with 0, any positive
        // usage passes.
        return !laterWakeUpDate.after(currentDate) && (TimeUnit.DAYS.toMillis(usageDaysInStandby) < getUsageTime(context));
    }

    private static Date getInstallDate(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return truncateToDay(toCalendar(new Date(packageInfo.firstInstallTime))).getTime();
        } catch (PackageManager.NameNotFoundException unlikely) {
            throw new RuntimeException(unlikely);
        }
    }

    public static void saveUsageTime(Context context) {
        long currentUsageTime = getUsageTime(context);
        SharedPreferences preferences = context.getSharedPreferences("usageTime.prefs", Context.MODE_PRIVATE);
        savedElapsed += currentUsageTime - Long.valueOf(preferences.getString("usageTime", "0"));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usageTime", String.valueOf(currentUsageTime));
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    private static long getUsageTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("usageTime.prefs", Context.MODE_PRIVATE);
        // The value is stored as a string, and a missing key parses as 0. elapsedRealtime adds the
        // milliseconds since the device booted.
        // savedElapsed takes away those that an earlier save in this process already stored.
        return Long.valueOf(preferences.getString("usageTime", "0")) +
                SystemClock.elapsedRealtime() - savedElapsed;
    }

    private static int getUsageDaysInStandby(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int value = applicationInfo.metaData == null ? 0 : applicationInfo.metaData.getInt("com.selrebex.moments.USAGE_DAYS_IN_STANDBY", 0);
            // Negative meta-data values are clamped to 0, and a missing key also gives 0.
            return (value >= 0) ? value : 0;
        } catch (PackageManager.NameNotFoundException unlikely) {
            throw new RuntimeException(unlikely);
        }
    }

    private static Date getWakeUpDate(Context context) {
        try {
            Date defaultDate = getInstallDate(context);
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String wakeUpDateString = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("com.selrebex.moments.WAKE_UP_DATE");
            if (wakeUpDateString != null) {
                try {
                    // Non-lenient parsing rejects values such as a 13th month instead of rolling
                    // them over. A parse failure or a missing key returns the install day.
                    DATE_FORMAT.setLenient(false);
                    return DATE_FORMAT.parse(wakeUpDateString);
                } catch (ParseException e) {
                    // fail silently, falling back to the install date
                }
            }
            return defaultDate;
        } catch (PackageManager.NameNotFoundException unlikely) {
            throw new RuntimeException(unlikely);
        }
    }

    private static int getCalendarDaysInStandby(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int value = applicationInfo.metaData == null ? 0 : applicationInfo.metaData.getInt("com.selrebex.moments.CALENDAR_DAYS_IN_STANDBY", 0);
            return (value >= 0) ? value : 0;
        } catch (PackageManager.NameNotFoundException unlikely) {
            throw new RuntimeException(unlikely);
        }
    }

    /**
     * Changes and returns the Calendar it is given rather than a copy.
     */
    private static Calendar truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
