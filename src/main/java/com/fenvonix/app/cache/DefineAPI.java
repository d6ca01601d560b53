/*
 * Static helpers that give the whole-unit distance between two millisecond timestamps, in days,
 * hours, minutes or seconds, and that find the external storage root. Each distance method
 * subtracts, divides by the unit length and takes the absolute value. Because the division
 * truncates toward zero before the sign is dropped, the order of the two arguments does not change
 * the result.
 */
package com.fenvonix.app.cache;

import android.os.Environment;

import java.io.File;
import java.util.Calendar;

public final class DefineAPI {
	
	public static long getCalendarDayDistance(long seconds1,long seconds2){
		// Inputs are treated as milliseconds. For example, 1,000 and 90,000,000 give 89,999,000 /
		// 86,400,000 = 1 whole day, since any partial day is dropped.
		long diff_day=(seconds2-seconds1)/(1000*60*60*24);
		return Math.abs(diff_day);
	}
	public static long getCalendarHourDistance(long seconds1,long seconds2){
		long diff_hours=(seconds2-seconds1)/(1000*60*60);
		return Math.abs(diff_hours);
	}
	public static long getCalendarMinutesDistance(long seconds1,long seconds2){
		long diff_minutes=(seconds2-seconds1)/(1000*60);
		return Math.abs(diff_minutes);
	}

	public static long getCalendarSecondsDistance(long seconds1,long seconds2){
		long diff_seconds=(seconds2-seconds1)/1000;
		return Math.abs(diff_seconds);
	}
	
	/**
	 * calculate difference between two dates(days)
	 * return a positive number
	 * */
	public static long getCalendarDayDistance(Calendar c1,Calendar c2){
		long seconds1=c1.getTimeInMillis();
		long seconds2=c2.getTimeInMillis();
		long diff_day=(seconds2-seconds1)/(1000*60*60*24);
		return Math.abs(diff_day);
	}
	
	public static String getBaseSDPath(){
		String baseSDPath=null;
		// When storage is not mounted the method returns null instead of a path.
		if(existSDCard()){
			baseSDPath=Environment.getExternalStorageDirectory()+File.separator;
		}
		return baseSDPath;
	}

	/** 
	 * 判断是否存在SD卡
	 * 
	 * @return true if SDCard exists
	 */
	public static boolean existSDCard() {
		// "mounted" is the state string Android reports for mounted, readable and writable
		// storage.
		return android.os.Environment.getExternalStorageState().equals(
				"mounted");
	}

}
