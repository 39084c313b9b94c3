/*
 * Static helpers: null-to-default substitution for wrapper types, half-up BigDecimal rounding to
 * scales from Const, yyyy-MM-dd date formatting and month arithmetic, newest-first sorting of push
 * messages, and DES3 string encryption. The methods keep no state, and getCurrDate alone calls
 * another, formatting through getFormatDate.
 */
package com.galvafen.mobile.staff.util;

import com.cahd.util.DES3;
import com.galvafen.mobile.staff.entity.JPushMessageInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Util {
	   public static String REDIRECT_URL = "http://siteapp.baidu.com/site/www.shop.example?host=www.shop.example&src=http%3A%2F%2Fwww.shop.example%2Findex.php";
		
		/**
		 * Null yields the Const default; otherwise the value is rounded half-up to
		 * CALC_DECIMAL_ONE places, e.g. 2.45 rounded to one place gives 2.5.
		 */
		public static BigDecimal maskBigDecimal_One( BigDecimal fromData )
		{
			if (fromData == null)
			{
				return Const.DEFAULT_BIGDECIMAL_VALUE;
			}
			else
			{
				return fromData.setScale(Const.CALC_DECIMAL_ONE, BigDecimal.ROUND_HALF_UP);
			}
		}
		/**
		 * setScale returns a new BigDecimal, so the argument itself is left unchanged.
		 */
		public static BigDecimal maskBigDecimal_Ex( BigDecimal fromData )
		{
			if (fromData == null)
			{
				return Const.DEFAULT_BIGDECIMAL_VALUE;
			}
			else
			{
				return fromData.setScale(Const.CALC_DECIMAL_Ex, BigDecimal.ROUND_HALF_UP);
			}
		}
		
		
		//从大到小
		public static void compareDate(List<JPushMessageInfo>datas){
			// Sorts in place by last-update date plus time joined as text and compared
			// lexicographically, so the order follows time only when both parts are fixed-width
			// and zero-padded.
			Collections.sort(datas, new Comparator<JPushMessageInfo>() {

				@Override
				public int compare(JPushMessageInfo o1, JPushMessageInfo o2) {
				String str1=o1.getLstUptDt()+o1.getLstUptTm();
				String str2=o2.getLstUptDt()+o2.getLstUptTm();
					
				// Negates compareTo so a larger key sorts first, e.g. "B" before "A";
				// Collections.sort is stable, so equal keys keep their order.
				return  (str1.compareTo(str2)>0)?-1:((str1.compareTo(str2)==0)?0:1);
				
				}
			});
			
		}

		
		/**
		 * 按格式取时间
		 * @param formatString  格式
		 * @param date	日期
		 * @return
		 */
		public static String getFormatDate(String formatString, Date date) {
	        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
	        return formatter.format(date);
	    }
		
		/**
		 * @return 当前日期(yyyy-MM-dd)
		 */
		public static String getCurrDate() {
			Date date = new Date();
			return getFormatDate("yyyy-MM-dd", date);
	    }
		
		
		public static BigDecimal maskBigDecimal( BigDecimal fromData ) {
			if (fromData == null) {
				return Const.DEFAULT_BIGDECIMAL_VALUE;
			}
			else {
				return fromData.setScale(Const.CALC_DECIMAL, BigDecimal.ROUND_HALF_UP);
			}
		}
		
		/**
		 * Unparseable input returns null, and a null addCount throws on unboxing. Calendar.add
		 * clamps the day, so day 31 plus one month lands on the last day of a 30-day month.
		 */
		public static String addMonth(String sourceDate, Integer addCount) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        Date dt = null;
			try {
				dt = sdf.parse(sourceDate);
			} catch (ParseException e) {
				
				return null;
			}
			
	        Calendar rightNow = Calendar.getInstance();
	        rightNow.setTime(dt);
	        rightNow.add(Calendar.MONTH, addCount);//日期加addCount个月
	        dt = rightNow.getTime();
	        return sdf.format(dt);
		}

		
		public static String maskString( String fromData )
		{
			if(fromData == null)
			{
				return "";
			}
			else
			{
				return fromData;
			}
		}
		
		public static Long maskLong( Long fromData )
		{
			if(fromData == null)
			{
				return Const.DEFAULT_LONG_VALUE;
			}
			else
			{
				return fromData;
			}
		}
		
		public static Integer maskInteger( Integer fromData )
		{
			if(fromData == null)
			{
				return Const.DEFAULT_INTGER_VALUE;
			}
			else
			{
				return fromData;
			}
		}
		
		public static Double maskDouble( Double fromData )
		{
			if(fromData == null)
			{
				return Const.DEFAULT_DOUBLE_VALUE;
			}
			else
			{
				return fromData;
			}
		}
		
		public static Boolean maskBoolean( Boolean fromData )
		{
			if(fromData == null)
			{
				return Const.DEFAULT_BOOLEAN_VALUE;
			}
			else
			{
				return fromData;
			}
		}
		
		/**
		 * Null or empty input returns "" without using DES3. Otherwise the bytes from stringToByte
		 * go through createDecryptor and are read with the default charset. Any exception is
		 * printed and "" is returned, because sReturn is assigned only after both steps succeed.
		 */
		public static String decrypt(String inputString)
		{
        	if (inputString == null)
			{
				inputString = "";
			}
        	
        	String sReturn = "";
    		if(inputString.equalsIgnoreCase(""))
    		{
    			return sReturn;
    		}
    		
    		try
			{
    			DES3 myDES3 = new DES3();
    			
    			byte bytCode[] = myDES3.stringToByte(inputString);
    			byte[] resultByte = myDES3.createDecryptor(bytCode);
    			sReturn = new String(resultByte);
    	                
			}
			catch(java.lang.Exception ex)
			{
				ex.printStackTrace();
			}
			
			return sReturn;
		}
        
        /**
         * Works like decrypt: createEncryptor output becomes text via byteToString, and a failure
         * prints the trace and returns "".
         */
        public static String encrypt(String inputString)
        {
        	if (inputString == null)
			{
				inputString = "";
			}
        	
        	String sReturn = "";
    		if(inputString.equalsIgnoreCase(""))
    		{
    			return sReturn;
    		}
    		
    		try
			{
    			DES3 myDES3 = new DES3();
    			
    			sReturn = myDES3.byteToString(myDES3.createEncryptor(inputString));
				
			}
			catch(java.lang.Exception ex)
			{
				ex.printStackTrace();
			}
			
			return sReturn;
        }
}
