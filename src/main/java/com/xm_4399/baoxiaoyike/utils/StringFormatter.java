/*
 * Text formatters for the UI: file sizes, relative and absolute times from Unix seconds, play
 * counts in 万 and 亿 units, durations as clock text, and arithmetic on numeric strings (the larger
 * of two, and adding one). Every method is static and keeps no state. The methods that take
 * numeric strings parse them with Integer or Long and so throw NumberFormatException on text that
 * is not a number.
 */
package com.xm_4399.baoxiaoyike.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringFormatter {

    /**
     * Each unit divides by 1024 and rounds half up to two places: 1536 gives "1.50KB", 3145728
     * gives "3.00MB". Under 1 KB it is KB to one place: 512 gives "0.5 KB", 0 gives "0.0 KB".
     */
    public static String formatFileSize(double fileSize) {
        double kb = fileSize / 1024;

        String result;

        if (kb < 1) {
            result = new BigDecimal(Double.toString(kb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + " KB";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                result = new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    result = new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        result = new BigDecimal(Double.toString(gb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal bd = new BigDecimal(tb);
                        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                        result = bd.toPlainString() + "TB";
                    }
                }
            }
        }

        return result;
    }


    //格式化时间
    public static String formatRelativeTime(long cvtime) {
        String resultString = "";
        // cvtime is in Unix seconds and is scaled to milliseconds for Date.
        Long cvtimeTamp = Long.valueOf(cvtime) * 1000L;
        Long curTimeTamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeTamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String cvTimeStr = formatter.format(new Date(cvtimeTamp));
        String curTimeStr = formatter.format(curDate);
        String timeStr = "";
        try {
            // Formatting and then parsing drops the milliseconds, so both times are compared at
            // whole seconds in the local time zone.
            Date d1 = formatter.parse(cvTimeStr);
            Date d2 = formatter.parse(curTimeStr);

            //毫秒ms
            long diff = d1.getTime() - d2.getTime();

            // Integer division truncates toward zero, and diff is negative for past times: 30
            // hours ago gives -108,000,000 ms, which is -1.25 days and becomes -1, so the result
            // is 昨天; anything under 24 hours ago gives 0, so the result is 今天.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = (diff / (60 * 60 * 1000) - diffDays * 24);
            long diffMinutes = (diff / (60 * 1000) - diffDays * 24 * 60 - diffHours * 60);
            long diffSec = (diff / 1000 - diffDays * 24 * 60 * 60 - diffHours * 60 * 60 - diffMinutes * 60);

            if (diffDays >= 0) {//是今天
                timeStr = cvTimeStr.substring(cvTimeStr.indexOf(""), cvTimeStr.lastIndexOf(":"));
                resultString = "今天";
            } else if (diffDays >= -1 && diffDays < 0) {//是昨天
                timeStr = cvTimeStr.substring(cvTimeStr.indexOf(""), cvTimeStr.lastIndexOf(":"));
                resultString = "昨天";
            } else if (diffDays >= -2 && diffDays < -1) {//是前天
                timeStr = cvTimeStr.substring(cvTimeStr.indexOf(" "), cvTimeStr.lastIndexOf(":"));
                resultString = "前天";
            } else {
                // The five characters after the first '-' are the MM-dd part; changing the '-' to
                // 月 and appending 日 gives MM月dd日.
                int startIndex = cvTimeStr.indexOf("-");

                resultString = cvTimeStr.substring(startIndex + 1, startIndex + 6).replace("-", "月") + "日";
            }
        } catch (ParseException e) {
            // On a parse failure the result stays "".
            e.printStackTrace();
        }
        return resultString;
    }

    public static String formatPlayCount(String playCount) {
        String result = "";
        if (playCount == null || playCount.equals("")) {
            playCount = "0";
        }
        // null or "" counts as 0; other non-numeric text throws NumberFormatException.
        long playCountL = Long.parseLong(playCount);
        result += playCountL;
        // 9999 stays "9999" and 12345 becomes "1.23万"; for 123456789 the second check overrides
        // the first and gives "1.23亿".
        if (playCountL > 9999) {
            result = String.format("%.2f", playCountL / 10000.0) + "万";
        }
        if (playCountL > 99999999) {
            result = String.format("%.2f", playCountL / 100000000.0) + "亿";
        }
        return result;
    }

    /**
     * 比较两个数字字符串
     */
    public static String maxNumeric(String a, String b) throws NumberFormatException {
        // When one side is null, the other string is returned unparsed; otherwise both are parsed
        // as int, so "12" and "7" give "12", and text that is not a number or is outside int range
        // throws.
        String result = b;
        if (a == null && b == null) {
            result = "0";
        } else if (a == null && b != null) {
            result = b;
        } else if (a != null && b == null) {
            result = a;
        } else {
            result = String.valueOf(Math.max(Integer.valueOf(a), Integer.valueOf(b)));
        }
        return result;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(long cvtime) {
        String pattern = "yyyy/MM/dd";
        // cvtime is Unix seconds, formatted as yyyy/MM/dd in the default time zone.
        Long cvtimeTamp = Long.valueOf(cvtime) * 1000L;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(new Date(cvtimeTamp));
    }

    /**
     * 格式化时长
     */
    public static String formatDuration(String duration) {
        if (duration == null || duration.equals("")) {
            duration = "0";
        }
        String formatResult = "";

        // 3725 seconds gives hour 1, min 2, sec 5, which is "01:02:05"; 125 gives "02:05", because
        // the hour field appears only when it is at least 1.
        int timeCount = Integer.valueOf(duration);
        int hour = timeCount / 60 / 60;
        int min = timeCount / 60 % 60;
        int sec = timeCount % 60;
        if (hour > 0) {
            formatResult = String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            formatResult = String.format("%02d:%02d", min, sec);
        }
        return formatResult;
    }

    /**
     * 加1
     */
    public static String increment(String count) {
        String res;
        // null gives "1" and "41" gives "42"; an empty string throws NumberFormatException.
        if (count == null) {
            res = "1";
        } else {
            res = String.valueOf(Integer.parseInt(count) + 1);
        }
        return res;
    }
}
