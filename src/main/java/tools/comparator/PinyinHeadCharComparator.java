/*
 * Orders objects by a String field read through reflection. "@" is placed before every other value
 * and "#" after every other value; all other values use String.compareTo.
 */
package tools.comparator;

import java.util.Comparator;

import tools.util.ReflectionUtil;

/**
 * 比较依据为拼音首字母
 *
 */
public class PinyinHeadCharComparator implements Comparator<Object>{
	
	private String attributePinyinCharHead;

	public PinyinHeadCharComparator(String attributePinyinCharHead) {
		super();
		this.attributePinyinCharHead = attributePinyinCharHead;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		//特殊分组:"@"排在最前面,"#"排在最后面;
		if(((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj1)).equals(ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj2))){
			return 0;
		}
		// This runs only after the equality test, so "@" against "@" gives 0 rather than -1. A
		// null field value throws NullPointerException at the first equals call.
		if(((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj1)).equals("@")||((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj2)).equals("#")){
			return -1;
		}
		if(((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj1)).equals("#")||((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj2)).equals("@")){
			return 1;
		}
		// The remaining values compare by char code, so "A" sorts before "B" and uppercase sorts
		// before lowercase.
		return ((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj1)).compareTo((String)ReflectionUtil.getFieldValueByName(attributePinyinCharHead, obj2));
	}
}
