/*
 * Adapter that lists the strings of an array resource, one TextView row each. It loads the array
 * once in the constructor from the inflater's context. Positions double as item ids.
 */
package com.selvanix.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvanix.tv.R;

public class StringArrayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] values;
	
	public StringArrayAdapter(LayoutInflater inflater, int arrayRes) {
		this.inflater = inflater;
		// Read once here, so the adapter keeps this array for its whole life.
		values = this.inflater.getContext().getResources().getStringArray(arrayRes);
	}

	@Override
	public int getCount() {
		return values == null ? 0 : values.length;
	}

	@Override
	public Object getItem(int position) {
		return getValue(position);
	}
	
	public String getValue(int position) {
		// The null check covers only a missing array; a position past its end still throws
		// ArrayIndexOutOfBoundsException.
		return values == null ? null : values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			// The item_listview layout must contain the item_text TextView that the holder binds.
			convertView = inflater.inflate(R.layout.item_listview, parent, false);
			holder = new TextViewHolder(convertView);
		} else {
			holder = TextViewHolder.from(convertView);
		}
		holder.bindText(getValue(position));
		
		return convertView;
	}
	
	private static class TextViewHolder {
		private TextView text;
		
		/**
		 * Returns the holder tagged on a recycled view, or builds one that tags the view.
		 */
		public static TextViewHolder from(View convertView) {
			Object tag = convertView.getTag();
			if (tag instanceof TextViewHolder) {
				return (TextViewHolder)tag;
			} else {
				return new TextViewHolder(convertView);
			}
		}
		
		public TextViewHolder(View convertView) {
			text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(this);
		}
		
		public void bindText(String val) {
			text.setText(val);
		}
	}
}
