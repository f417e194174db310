/*
 * Shows each username of a raw list of AccountItem. updateItems swaps the list and calls
 * notifyDataSetChanged, so the open drop-down redraws.
 */
package com.peldevik.overseas.sdk.login.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.ArrayList;

/**
 * Rows of the login page's account drop-down: one username each.
 */
public class AccountAdapter extends BaseAdapter {

	final LoginView owner;
	ArrayList items;

	public AccountAdapter(LoginView owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	public void updateItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflates only when there is no row to recycle; passing parent with false gives layout
		// params without attaching the row.
		if (row == null) {
			row = LayoutInflater.from(owner.getContext()).inflate(
					ResUtil.getLayoutId(owner.getContext(), "cmge_account_item"), parent, false);
		}
		TextView text = (TextView) row.findViewById(ResUtil.getId(owner.getContext(),
				"cmge_account_item_tv"));
		// Every element of items must be an AccountItem, or this cast throws.
		text.setText(((AccountItem) items.get(position)).username);
		return row;
	}
}
