/*
 * Static helpers, chiefly date fields read and built in a fixed GMT+7 calendar, comma-grouped
 * number formatting, null and case-insensitive match checks over arrays and lists, and file
 * copying. Also discount arithmetic, quote doubling for SQL text, trimming truncation, and a regex
 * replacement limited to text between tag pairs. The methods share no state.
 */
package com.tortevel.core;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Utils {
	
	public static String normalizeDate(String datestr) {

		return datestr;
	}
	
	public static Date newDate() {
		Calendar gcalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		// The millisecond value is the current instant; the calendar's zone changes only its field
		// values, not this count.
		return new Date(gcalendar.getTimeInMillis());
	}
	
	public static long newDateInMillis() {
		return newTimeInMillis();
	}
	
	public static long newTimeInMillis() {
		Calendar gcalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		return gcalendar.getTimeInMillis();
	}
	
	public static Date createDate(int year, int month, int date) {
		Calendar gcalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		// month is 1-based here and shifted to Calendar's 0-based month; the time of day keeps the
		// current clock time, since set(y, m, d) leaves those fields.
		gcalendar.set(year, month-1, date);
		return new Date(gcalendar.getTimeInMillis());
	}
	
	public static int getDayOfMonth(Date when) {
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		calendar.setTime(when);
				
		return calendar.get(Calendar.DAY_OF_MONTH);

	}
	
	public static int getMonth(Date when) {
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		calendar.setTime(when);
				
		// Returns Calendar's 0-based month (January is 0), unlike the 1-based month createDate
		// takes.
		return calendar.get(Calendar.MONTH);
	}
	
	public static int getYear(Date when) {
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		calendar.setTime(when);
				
		return calendar.get(Calendar.YEAR);
	
	}
	
	public static String formatNominal(int number)
	{
		String pattern = "#,###,###";
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		
		symbols.setGroupingSeparator(',');
		myFormatter.setDecimalFormatSymbols(symbols);
		
		// Groups digits by three, so 1234567 becomes "1,234,567".
		return myFormatter.format(number);
	}
	
	// if one of array item is null, return true
	public static boolean isNull(String[] array) {
		return isContainNull(array);
	}
	
	public static boolean isContainNull(String[] array) {
		
		// A null array counts as containing null; an empty one gives false.
		if (array == null) {
			return true;
		}
		
		for (int i=0; i<array.length; i++) {
			if (array[i] == null)
				return true;
		}
		return false;
	}

	// if one of array item is null, return true
	public static boolean isNull(ArrayList array) {
		
		return isContainNull(array);
	}
	
	public static boolean isContainNull(ArrayList array) {
		
		if (array == null) {
			return true;
		}
		
		for (int i=0; i<array.size(); i++) {
			if (array.get(i) == null)
				return true;
		}
		return false;
	}

	// check if string is match with one of String[] item
	public static boolean isMatched(String[] array, String value) {
		return isContain(array, value);
	}
	
	/**
	 * Comparison ignores case; the array and its items must be non-null.
	 */
	public static boolean isContain(String[] array, String value) {
		for (int i=0; i<array.length; i++) {
			if (array[i].equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	// check if string is match with one of ArrayList item
	public static boolean isMatched(ArrayList array, String value) {
		return isContain(array, value);
	}
	
	public static boolean isContain(ArrayList array, String value) {
		for (int i=0; i<array.size(); i++) {
			if (((String)array.get(i)).equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
	
	public static void copyFile(String source, String dest) throws IOException {
		try (FileChannel src = new FileInputStream(source).getChannel();
				FileChannel dst = new FileOutputStream(dest).getChannel()) {
			// The destination file is created or overwritten, and both channels are closed when
			// the block ends.
			dst.transferFrom(src, 0, src.size());
		}
    }
	
	public static int getDiscountPrice(int price, int disc) {
		
		// Multiplies before dividing so integer division truncates only once: price 999 at 15
		// gives 84915 / 100 = 849. The product must fit in an int.
		return (100 - disc) * price / 100;
	}
	
	static public String validateSQLInjection(String string) {
		// Doubles each single quote, so O'Neil becomes O''Neil.
		return string.replaceAll("'", "''");
	}

	static public int validateSQLInjection(int number) {
		return number;
	}
	
	static public double validateSQLInjection(double number) {
		return number;
	}
	
	static public double validateSQLInjection(long number) {
		return number;
	}
	
	static public Date validateSQLInjection(Date date) {
		return date;
	}
	
	static public String truncate(String str, int len) {

	    // Length is measured after trimming. "hello world" with len 5 gives "hello", but "  abc  "
	    // with len 5 is returned unchanged, spaces included.
	    if(str.trim().length() > len) {	    	
	        return str.trim().substring(0, len);
	    } else {
	    	return str;
	    }
	    
	}
	
	// applies the regex replacement only to the text found between each start tag and end tag
	public static String replaceText(String text, String tagStart, String tagEnd, String regex, String substitute) {
		
		String result = "";
		int startIndex = -1;
		int endIndex = -1;
		
		while (true) {
			String enclosed = "";
		
			// endIndex starts at -1, which indexOf treats as 0; later it is the position just past
			// the last handled end tag.
			startIndex = text.indexOf(tagStart, endIndex);
		
			if (startIndex == -1)
				break;
		
			startIndex += tagStart.length();
			endIndex = text.indexOf(tagEnd, startIndex);
		
			result = text.substring(0, startIndex);
		
			// With no closing tag, the loop stops and that trailing section is left as is.
			if (endIndex == -1)
				break;
		
			enclosed = text.substring(startIndex, endIndex);
			
			int oldlen = enclosed.length();
		
			text = text.substring(endIndex);
			
			enclosed = enclosed.replaceAll(regex, substitute);			
		
			int newlen = enclosed.length();
							
			result += enclosed + text;
		
			text = result;
			// Text after the section shifted by the length change. For "a[x1]b" with "[", "]" and
			// regex \d, endIndex 4 plus 1 minus 1 gives 4, the 'b' right after "]" in "a[x]b".
			endIndex = endIndex + tagEnd.length() - (oldlen - newlen);
		}
		
		return text;
	}
}
