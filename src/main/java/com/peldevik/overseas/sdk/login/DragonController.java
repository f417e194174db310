/*
 * Keeps one floating icon in its own overlay window, lets the user drag it, and opens or closes a
 * DragonMenuView beside it on a tap. tryAttach adds the window only while a last token is stored,
 * the static enabled flag is set and the icon is not already attached; detach and hideAll remove
 * the menu and icon windows. Touch events fill the shared raw coordinates, press point and touch
 * offset, which updatePosition and showMenu turn into window positions.
 */
package com.peldevik.overseas.sdk.login;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldevik.overseas.sdk.core.config.DisplayConfig;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.util.DisplayUtil;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class DragonController extends FrameLayout {
	/**
	 * Created lazily by getInstance and then shared, so the first Context passed in is the one
	 * every later caller gets.
	 */
	private static DragonController instance = null;
	public static boolean enabled = false;
	private int rawX;
	private int rawY;
	/**
	 * Press point of the current gesture, compared with the release point to tell a tap from a
	 * drag.
	 */
	private int downRawX;
	private int downRawY;
	private int statusBarOffset = 0;
	private WindowManager.LayoutParams wmParams = null;
	/**
	 * Where inside the icon the finger went down; updatePosition subtracts it so the icon does not
	 * jump under the finger.
	 */
	private int touchOffsetX = 0;
	private int touchOffsetY = 0;

	/**
	 * shown tracks the menu window and attached the icon window; hideAll relies on them to remove
	 * only windows that were added.
	 */
	private boolean shown = false;
	private boolean attached = false;
	WindowManager windowManager;
	FrameLayout controllerView;
	ImageView iconView;
	DragonMenuView menu;

	Context context;

	private int screenWidth;
	private int dragWidth = 40;
	private int dragHeight = 40;

	private DragonController(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		// Integer.MIN_VALUE marks a position never set, which attach replaces with its arguments.
		wmParams.x = Integer.MIN_VALUE;
		wmParams.y = Integer.MIN_VALUE;
		menu = new DragonMenuView(context, windowManager);
		initView();

	}

	public synchronized static DragonController getInstance(Context context) {
		if (instance == null) {
			instance = new DragonController(context);
		}
		return instance;
	}

	private void readScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	private void initView() {
		readScreenWidth();
		controllerView = (FrameLayout) LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(context, "cmge_dragon_controller"), null);

		iconView = (ImageView) controllerView.findViewById(ResUtil.getId(context, "cmge_dragon_icon"));

		if (DisplayConfig.logoMode == 0) {
			iconView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_close"));
		} else {
			iconView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_img"));
		}

		addView(controllerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Can be called repeatedly: each window is removed only while its flag says it is added, since
	 * WindowManager.removeView rejects a view that is not attached.
	 */
	public void hideAll() {
		if (shown) {
			menu.hide();
			shown = false;
		}
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	/**
	 * Adds the icon as a TYPE_PHONE overlay anchored top-left, not focusable and not touch-modal,
	 * so touches outside it reach the windows behind.
	 */
	public void attach(int x, int y) {
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.format = PixelFormat.RGBA_8888;

		// Only the first attach uses the given position; later ones keep the last one.
		if (wmParams.x == Integer.MIN_VALUE) {
			wmParams.x = x;
		}
		if (wmParams.y == Integer.MIN_VALUE) {
			wmParams.y = y;
		}
		windowManager.addView(this, wmParams);
		attached = true;
	}

	/**
	 * E.g. raw 500,300 with touch offset 20,10 puts the window at 480,290.
	 */
	public void updatePosition() {
		wmParams.x = rawX - touchOffsetX;
		wmParams.y = rawY - touchOffsetY;
		windowManager.updateViewLayout(this, wmParams);
	}

	public synchronized void tryAttach(int x, int y) {
		String token = LocalUserStore.getLastToken(context);
		if ((token == null) || "".equals(token) || attached || !enabled) {
			return;
		}
		LogUtil.log("Dragon is going to be attached to window");
		attach(x, y);
	}

	/**
	 * Measures the menu first so measuredWidth is current, picks a side from the icon position
	 * against half the screen width, may move the icon to make room, then shows the menu at menuX.
	 * With a 1080 px screen, 80 px for dragWidth and a 400 px menu, an icon at x=900 gives menuPos
	 * 900-(400-20)=520, so menuX=20+900-400=520 and the menu overlaps the icon's left quarter.
	 */
	protected void showMenu(Context context) {

		int menuX = 0;
		int menuPos = 0;

		menu.measureContent();
		readScreenWidth();
		WindowManager.LayoutParams params = getWMParams();

		// The menu opens towards the screen centre, next to the icon.
		if (params.x > getWindow_width() / 2) {
			if (DisplayConfig.logoMode != 0) {
				menuPos = params.x - (menu.measuredWidth - (int) (.25 * DisplayUtil.dpToPx(getContext(), dragWidth)));
				menu.menuView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_right"));
			} else {
				menuPos = params.x - (menu.measuredWidth - (int) (.25 * DisplayUtil.dpToPx(getContext(), dragWidth)));
				menu.menuView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_right_nologo"));
			}
			// The menu would run past the left edge, so the icon moves right to menu width minus a
			// quarter icon, kept on screen, and menuX stays 0; e.g. a 1000 px menu with the icon
			// at 600 moves the icon to 980.
			if (menuPos < 0) {
				params.x = (menu.measuredWidth - (int) (.25 * DisplayUtil.dpToPx(getContext(), dragWidth)));
				if (params.x > getWindow_width() - DisplayUtil.dpToPx(getContext(), dragWidth)) {
					params.x = (getWindow_width() - DisplayUtil.dpToPx(getContext(), dragWidth));
				}
			} else {
				menuX = (int) (.25 * DisplayUtil.dpToPx(getContext(), dragWidth)) + (params.x - menu.measuredWidth);
			}
		} else {
			if (DisplayConfig.logoMode != 0) {
				menu.menuView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_left"));
			} else {
				menu.menuView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_left_nologo"));
			}
			// On the left half the menu starts three quarters of an icon to the right; if it would
			// pass the right edge, the icon is pulled left so the menu ends at the edge, and below
			// 0 the icon sits at 0 with the menu just after it.
			params.x = (params.x < 0 ? 0 : params.x);
			menuPos = (int) (params.x + .75 * DisplayUtil.dpToPx(getContext(), dragWidth));
			menuX = getWindow_width() - menu.measuredWidth;
			if (menuPos > menuX) {
				params.x = (getWindow_width() - menu.measuredWidth - (int) (.75 * DisplayUtil.dpToPx(getContext(), dragWidth)));
				if (params.x < 0) {
					params.x = 0;
					menuX = (int) (.75 * DisplayUtil.dpToPx(getContext(), dragWidth));
				}
			} else {
				menuX = menuPos;
			}
		}
		setWMParams(params);
		// Centres the menu row on the icon; with dragHeight and menuIconSize both 40 dp the offset
		// is 0.
		menuPos = params.y + (DisplayUtil.dpToPx(getContext(), dragHeight) - DisplayUtil.dpToPx(getContext(), DragonMenuView.menuIconSize)) / 2;
		menu.show(menuX, menuPos);
		shown = true;
	}

	/**
	 * Restores the closed icon image when logoMode is 0 so the next attach starts in the closed
	 * state.
	 */
	public synchronized void detach() {
		if (!attached)
			return;

		LogUtil.log("Dragon is going to be detached from window");
		if (DisplayConfig.logoMode == 0) {
			iconView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_close"));
		}
		hideAll();
	}

	public boolean isMenuShown() {
		return shown;
	}

	public WindowManager.LayoutParams getWMParams() {
		return wmParams;
	}

	public int getWindow_width() {
		return screenWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		statusBarOffset = frame.top;
		rawX = (int) event.getRawX();
		// Subtracts the top of the visible frame so y matches the window coordinates kept in
		// wmParams.
		rawY = (int) (event.getRawY() - statusBarOffset);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// A release close to the press point, on both axes, counts as a tap and toggles the menu.
			if ((Math.abs(downRawX - rawX) >= 5) || (Math.abs(downRawY - rawY) >= 5)) {
				;
			} else {
				if (!shown) {
					if (DisplayConfig.logoMode == 0) {
						iconView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_open"));
					}
					showMenu(getContext());
					shown = true;
				} else {
					if (DisplayConfig.logoMode == 0) {
						iconView.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_dragon_close"));
					}
					menu.hide();
					shown = false;
				}
				rawX = downRawX;
				rawY = downRawY;
			}
			downRawX = 0;
			downRawY = 0;
			touchOffsetX = (touchOffsetY = 0);
			break;
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) event.getRawX();
			downRawY = (int) (event.getRawY() - statusBarOffset);
			touchOffsetX = (int) event.getX();
			touchOffsetY = (int) event.getY();
			break;
		// Dragging is ignored while the menu is open, keeping the icon next to it.
		case MotionEvent.ACTION_MOVE:
			if (!shown) {
				updatePosition();
			}
			break;
		}
		return true;
	}

	public void setShow(boolean shown) {
		this.shown = shown;
	}

	public void setWMParams(WindowManager.LayoutParams params) {
		this.wmParams = params;
		windowManager.updateViewLayout(this, this.wmParams);
	}
}
