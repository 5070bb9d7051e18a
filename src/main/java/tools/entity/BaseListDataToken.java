/*
 * Holds a raw JSONArray and converts it on demand into a typed list through JSONReflectionUtil,
 * passing e along to it.
 */
package tools.entity;

import java.util.List;

import org.json.JSONArray;

import tools.util.JSONReflectionUtil;

public class BaseListDataToken<E> {
	private JSONArray list;

	public List<E> getList(E e) {
		List<E> listObj = null;
		try {
			listObj = JSONReflectionUtil.getInstance().jsonArray2objects(list.toString(), e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return listObj;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "BaseListDataToken [list=" + list + "]";
	}
}
