/*
 * Single callback that FilterChangeHandler runs once for each message it handles.
 */
package com.lanvalix.relation.ui;

public interface FilterChangeListener {
	public void onFilterChanged();
}
