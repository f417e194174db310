package com.peldevik.overseas.sdk.common.view;

/**
 * The activity that stacks the SDK's pages and owns their title bar.
 */
public interface ViewHost {
	void showLoading();

	void hideLoading();

	/** Shows a short message (a toast); may be called from any thread. */
	void showMessage(String message);

	void pushContent(BaseView view);

	void popContent();

	/** As the back key: the page below, or leaving when none is left. */
	void goBack();

	void setTitle(int visibility, String title);

	void setMenuState(int visibility, int selected);

	void setTitleBarVisible(boolean visible);

	void setCloseEnabled(boolean enabled);

	void setLogoVisibility(int visibility);

	void setOffset(int x, int y);

	void setSubtitle(String subtitle);

	void setHint(String hint);
}
