/*
 * Converts between timestamps, date strings and countdown fields. The three SimpleDateFormat
 * fields are public and shared by every method, so changing a pattern there changes all parsing
 * and formatting below. Each method returns a fixed default instead of throwing when its input is
 * bad.
 */
package com.car.carsecondhand.utils;

import android.text.TextUtils;

import com.car.carsecondhand.framwork.entity.CountDownDate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static SimpleDateFormat fileNameDateFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.getDefault());
	
	public static SimpleDateFormat noTimeDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	public static CountDownDate getCountDownDate(String currentSecondTime,
			String packetWordSecondTime) {
		CountDownDate countDownDate = new CountDownDate();
		try {
			// Both arguments are seconds. A null or non-numeric string lands in the catch, which
			// gives the 23 h 59 min 60 s fallback.
			long currentTime = Long.parseLong(currentSecondTime);
			long packetWordTime = Long.parseLong(packetWordSecondTime);
			

			if (packetWordTime <= currentTime) {
				countDownDate.setHour(0);
				countDownDate.setMinute(0);
				countDownDate.setSecond(0);
			} else {

				long time = packetWordTime - currentTime;

				// The int cast applies to time before the division. The split gives hours, then
				// the minutes and seconds of the remainder; for example, 3725 s gives 1 h 2 min 5
				// s.
				int hour = (int) time / 3600;
				int minute = (int) time % 3600 / 60;
				int second = (int) time % 3600 % 60;

				countDownDate.setHour(hour);
				countDownDate.setMinute(minute);
				countDownDate.setSecond(second);
			}

		} catch (Exception e) {
			e.printStackTrace();
			countDownDate.setHour(23);
			countDownDate.setMinute(59);
			countDownDate.setSecond(60);

		}
		return countDownDate;
	}
	
	public static CountDownDate getGuessCountDownDate(String currentSecondTime,
			String packetWordSecondTime,String guessMinutes)
	{
		CountDownDate countDownDate = new CountDownDate();
		try {
			long currentTime = Long.parseLong(currentSecondTime);
			long packetWordTime = Long.parseLong(packetWordSecondTime);
			long guesRate=Long.parseLong(guessMinutes);
			

			// Remaining seconds are the guess window minus the time already passed since
			// packetWordTime. For example, a 5-minute window with 100 s elapsed leaves 200 s,
			// shown as 3 min 20 s.
			long deltTime=currentTime-packetWordTime;
			long time =guesRate*60-deltTime;
			
			MyLogUtil.getInstance("getGuessCountDownDate").print("-------deltaTime--------"+deltTime);
			MyLogUtil.getInstance("getGuessCountDownDate").print("-------time--------"+time);

			if (time <= 0) {
				countDownDate.setHour(0);
				countDownDate.setMinute(0);
				countDownDate.setSecond(0);
			} else {
				// Hours stay 0 and minutes are not wrapped at 60, so a 90-minute window shows 90
				// min.
				int hour = 0;
				int minute = (int) time/60 ;
				MyLogUtil.getInstance("getGuessCountDownDate").print("-------guess mionute--------"+minute);
				int second =(int) time %60;
				MyLogUtil.getInstance("getGuessCountDownDate").print("-------guess second--------"+second);

				countDownDate.setHour(hour);
				countDownDate.setMinute(minute);
				countDownDate.setSecond(second);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure gives a full five-minute countdown, the same as the default in
			// getGuessRate.
			countDownDate.setHour(0);
			countDownDate.setMinute(5);
			countDownDate.setSecond(0);

		}
		return countDownDate;
	}
	
	public static int getGuessRate(String guessRate)
	{
		int rate=5;//默认5分钟
		if(TextUtils.isEmpty(guessRate))
		{
			rate=5;
		}else{
			try{
				rate=Integer.parseInt(guessRate);
				
			}catch(Exception ex)
			{
				rate=5;
			}
			
		}
		
		return rate;
	}
	
	
	public static String getDateString()
	{
		long times = System.currentTimeMillis();
		Date date = new Date(times);
		// The yyyyMMdd day is followed directly by the full millisecond count, so two calls in the
		// same millisecond return the same string.
		String timeString = fileNameDateFormat.format(date) + times;
		
		return timeString;
	}
	
	public static String getDateString(String time)
	{
		String time_data="";
		try{
			// The input is milliseconds, not seconds as in the countdown methods. Any failure,
			// null included, yields an empty string.
			long times = Long.parseLong(time);
			
			Date date = new Date(times);
			time_data=noTimeDateFormat.format(date);
		}catch(Exception ex)
		{
			time_data="";
		}
		return time_data;
	}
	/**
	 * 计算生日距今的整年数
	 * 
	 */
	public static String calculateDatePoor(String birthday) {
		String result = "0";
		try {
			if (TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday)) {
				result = "0";
			} else {
				Date bir = noTimeDateFormat.parse(birthday);
				Date now = new Date(System.currentTimeMillis());
				if(bir.getTime()>now.getTime()){
					result="0";
				}else{
					// Elapsed days plus one are divided by 365 and rounded to two decimals before
					// truncation, so rounding can add a year. For example, 3648 elapsed days give
					// 3649, which is 9.997 years, formatted as 10.00 and truncated to 10.
					long diff = ((now.getTime() - bir.getTime()) / (24 * 60 * 60 * 1000)) + 1;
					float age = diff / 365f;
					// Locale.US symbols keep '.' as the separator, so Double.valueOf can read the
					// string back in any device locale.
					DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 格式化小数
					String s = df.format(age);
					if (TextUtils.isEmpty(s)) {
						result = "0";
					} else {
						int age1 = Double.valueOf(s).intValue();
						result = String.valueOf(age1);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			result = "0";
		}
		return result;

	}
	
	public static MyDate getNoTimeDateFromDateString(String dateString)
	{
		MyDate myDate=new MyDate();
		try {
			// Only ParseException is caught. On that path the returned MyDate keeps its initial
			// field values.
			Date date=noTimeDateFormat.parse(dateString);
			
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			
			myDate.setYear( calendar.get(Calendar.YEAR));
			// Calendar months count from 0, so one is added to give 1 to 12.
			myDate.setMonth(calendar.get(Calendar.MONTH)+1);
			myDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
			
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return myDate;
	}
	/**
	 * 选择的生日时间是否早于当前时间
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static boolean isUsefulBirthday(int year,int month,int day)
	{
		boolean flag=false;
		// Month and day are not zero-padded, which the default lenient parsing accepts. Lenient
		// parsing also rolls out-of-range values over, so month 13 counts as January of the next
		// year.
		String birthdayString=year+"-"+month+"-"+day+" 00:00:00";
		try {
			Date date=dateFormat.parse(birthdayString);
			long selectTime=date.getTime();
			long localTime=System.currentTimeMillis();
			// Midnight of the chosen day must be strictly earlier than now, so today counts once
			// midnight has passed. A parse failure returns false.
			if(selectTime<localTime)
			{
				flag=true;
			}else{
				flag=false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * 得到时间的字符串
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String changeTimeToFormateString(int year,int month,int day)
	{
		StringBuffer stringBuffer=new StringBuffer();
		
		String month_string;
		String day_string;
		
		// Values below 10 get a leading zero; for example, month 3 and day 7 give "-03-07". The
		// year is appended without padding.
		if(month<10)
		{
			month_string="0"+month;
		}else{
			month_string=""+month;
		}
		
		if(day<10)
		{
			day_string="0"+day;
		}else{
			day_string=""+day;
		}
		
		stringBuffer.append(year).append("-").append(month_string).append("-").append(day_string);
		return stringBuffer.toString();
	}
	
}
