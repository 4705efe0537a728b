/*
 * Base adapter backed by one mutable list; subclasses supply the views and an onDataChanged hook.
 * replaceItems and clearItems invalidate the attached views. updateItemsSilently swaps the
 * contents without notifying the views. All three call onDataChanged.
 */
package com.selvanix.tv.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	List<T> items = new ArrayList<T>();

	/**
	 * Empty and then replace the items with new items.
	 * 
	 * @param newItems
	 */
	public void replaceItems(List<? extends T> newItems) {
		// A null list is ignored and the current items stay; pass an empty list or call clearItems
		// to empty the adapter.
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			notifyDataSetInvalidated();
			onDataChanged();
		}
	}
	
	public void clearItems() {
		items.clear();
		notifyDataSetInvalidated();
		onDataChanged();
	}
	
	public List<T> getItems() {
		// Returns the backing list itself, so edits made through it skip both notifications.
		return items;
	}

	public int indexOfItem(T item) {
		return items.indexOf(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	/**
	 * Notify the adapter that the data set has changed.
	 */
	public abstract void onDataChanged();	

	public void updateItemsSilently(List<? extends T> newItems) {
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			onDataChanged();
		}
	}
}
