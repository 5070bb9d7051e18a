/*
 * Orders objects by the month, day and time of day of a Date field, which is read by name through
 * reflection, so the birth year does not affect the order.
 */
package tools.comparator;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import tools.util.ReflectionUtil;

/**
 * 注意:由于是比较月份和日份,因此直接用Calendar的compareTo方法即可(对于年份不同但月日份相同的
 * 日期说Calendar的compareTo方法判定为相同);
 * 比较依据为生日
 *
 */
public class BirthdayComparator implements Comparator<Object>{
	
	private String attributeBirthday;

	public BirthdayComparator(String attributeBirthday) {
		super();
		this.attributeBirthday = attributeBirthday;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		Calendar cToday = Calendar.getInstance();
		Calendar cBirthday1 = Calendar.getInstance();
		Calendar cBirthday2 = Calendar.getInstance();
		cBirthday1.setTime((Date)ReflectionUtil.getFieldValueByName(attributeBirthday, obj1));
		cBirthday2.setTime((Date)ReflectionUtil.getFieldValueByName(attributeBirthday, obj2));
		// Putting both calendars into the same year leaves compareTo to decide by month, day and
		// time. For example, 1990-03-05 and 2001-01-10 become March 5 and January 10 of this year,
		// so the second object sorts first.
		cBirthday1.set(Calendar.YEAR, cToday.get(Calendar.YEAR)); //将两个生日的年都设置为现在年
		cBirthday2.set(Calendar.YEAR, cToday.get(Calendar.YEAR));
		return cBirthday1.compareTo(cBirthday2);
	}
}
