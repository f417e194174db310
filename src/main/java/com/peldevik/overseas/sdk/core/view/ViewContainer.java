package com.peldevik.overseas.sdk.core.view;

import com.peldevik.overseas.sdk.common.view.BaseView;

/**
 * A screen that stacks pages (BaseView) and shows their title, tabs and messages.
 */
public interface ViewContainer {
	void showTip(String aMessage);

	void refresh();

	void goBack();

	void close();

	void pushView(BaseView aView);

	void setTabVisible(boolean aShowTab);

	void setPosition(int cx, int cy);

	void select(int aId);

	void reset();

	void setTabEnabled(boolean aShowTab);

	void showError(String aMessage);

	void setSize(int cx, int cy);

	void showNotice(String aMessage);

	void setItemValue(int aPosition, String aValue);
}
