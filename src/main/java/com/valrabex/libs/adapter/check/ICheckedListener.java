/*
 * Callback asked before each toggle of a position; returning false leaves the state as it was.
 */
package com.valrabex.libs.adapter.check;

public interface ICheckedListener {
	/**
	 * 返回boolean值，为false则不执行相应的check操作
	 * 
	 * @param isChecked
	 *            请注意，isChecked的值是根据当前位置的选中状态来决定的。
	 *            即如果当前位置原先状态选中，则isChecked为false，反之为true.
	 */
	boolean isExecute(int position, boolean isChecked);

}
