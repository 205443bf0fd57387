/*
 * Acts as the root scene object of the scanword game. It builds the splash screen, catalog
 * browser, puzzle field, pull-down submenu, modal dialog and wait indicator, then swaps them in
 * and out of its child list. Key events and menu presses do not switch screens themselves: they
 * store an action code through setAction. step(), called from the render loop, performs the one
 * pending action under the sync lock and then steps the children. Preferences hold the recent
 * scanword id and the field's view state, written by saveState and read back by loadState, while
 * the database supplies id lists and grids.
 */
package com.pelsatra.scanwords;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements IPressButton so that submenu items and catalog entries report presses through
 * itemPressed, which turns them into queued actions.
 */
public final class JustScanwords extends AngleObject implements IPressButton {
	/**
	 * Static cache of scanword ids from the database; null means it must be reloaded, and it is
	 * set back to null after a scanword is deleted.
	 */
	public static int[] mAvailableScans;
	public final Game mActivity;
	public final AngleSurfaceView mGLSurfaceView;
	public ScanWordObject mField;
	public Catalog mBrowser;

	public Dialog mDialog;
	/**
	 * Static id of the scanword to show; 0 means none has been chosen yet.
	 */
	public static int mCurrentScanwordId;
	/**
	 * Lock shared by setAction, which input and UI callbacks call, and step, which runs on the
	 * render loop; it guards mSingleAction.
	 */
	public final Object sync;
	/**
	 * Holds only one pending action, so a later setAction overwrites an earlier one that step has
	 * not yet handled.
	 */
	public int mSingleAction;
	public final SubMenu mSubMenu;
	public final SplashScreen mSplash;

	/**
	 * Countdown in seconds lowered by dt in step; once below -30 it restarts at 10 and forces a
	 * redraw, giving a 40-second cycle.
	 */
	public float showAdText = 10f;
	/**
	 * When set, step spends one frame showing the wait indicator and leaves the pending action for
	 * the next frame, so the indicator is drawn before the slow work starts.
	 */
	public boolean showWait;

	/**
	 * Set after draw has linked every font texture to GL on the first frame.
	 */
	public boolean loadFonts = false;

	/**
	 * 0 means the field was opened from the splash screen and 1 means from the catalog; closing or
	 * deleting a scanword returns to that screen.
	 */
	public int mPrevScreen;

	public final SButton sWeb;

	// Action codes handled in step(); a_None means "no action", a_Idle means nothing is queued
	final static int a_None         = 0;
	final static int a_Idle         = 1;
	final static int a_Continue     = 2;
	final static int a_CloseScan    = 3;
	final static int a_NewScan      = 4;
	final static int a_ShowMenu     = 5;
	final static int a_ToggleMenu   = 6;
	final static int a_HideMenu     = 7;
	final static int a_EraseField   = 8;
	final static int a_DeleteScan   = 9;
	final static int a_BrowseScans  = 10;
	final static int a_Resume       = 11;
	final static int a_ShowMessage  = 14;
	final static int a_PublishScan  = 15;
	final static int a_NextScan     = 16;
	final static int a_GetUserKey   = 17;
	final static int a_BuyScan      = 20;

	/**
	 * Every child attached through this override is marked for drawing, so it appears on the next
	 * frame without a separate request.
	 */
	@Override
	public void addObject(AngleObject obj) {
		obj.doDraw = true;
		super.addObject(obj);
	}

	/**
	 * Routes a key event and returns true when it is consumed; unconsumed events go to the first
	 * ScreenObject child.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the web view is shown, only releasing Back is handled (it hides the view); other
		// keys fall through to the child loop below.
		if (Game.webView != null && Game.webView.getVisibility() == View.VISIBLE) {
			if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Game.webView.setVisibility(View.INVISIBLE);
				return true;
			}
		} else {
			ScanWordObject field = mField;
			if (field.getParent() != null) {
				// Volume keys are consumed on both press and release so the system does not also
				// act on them; the music stream is adjusted only on press, once per key stroke.
				if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) Game.Instance.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					Game.Instance.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) Game.Instance.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI);
					Game.Instance.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					return true;
				}
				// Menu hides the on-screen keyboard before toggling the submenu; Search toggles
				// the keyboard only when G.KEYBOARD_TYPE is 1.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
						BaseScanword scan = field.mScan;
						if (scan != null) {
							scan.hideKeyboard();
						}
						setAction(a_ToggleMenu);
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && G.KEYBOARD_TYPE == 1) {
						BaseScanword scan = field.mScan;
						if (scan != null) {
							scan.toggleKeyboard();
						}
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// Back closes one layer per release: first the keyboard, then the submenu, and
					// only then the scanword itself.
					if (field.keyboardVisible()) {
						BaseScanword scan = field.mScan;
						if (scan != null) {
							scan.hideKeyboard();
						}
					} else {
						if (mSubMenu.getParent() != null) {
							mSubMenu.hide();
						} else {
							// Close is queued only when nothing else is pending, so repeated Back
							// presses cannot replace an action already waiting.
							showWait = true;
							if (mSingleAction == a_Idle) {
								setAction(a_CloseScan);
							}
						}
					}
					return true;
				}
			} else {
				SplashScreen splash = mSplash;
				// On the main splash screen Back ends the activity, and the event is still offered
				// to the child loop.
				if (splash.getParent() != null && splash.mAboutDialog.getParent() == null) { // Main screen
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							mActivity.finish();
						}
					}
				} else if (splash.getParent() != null && splash.mAboutDialog.getParent() != null) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							splash.hideAbout();
							return true;
						}
					}
				} else {
					Catalog browser = mBrowser;
					// While the catalog is attached, it consumes every key event, and releasing
					// Back steps back inside the browser.
					if (browser.getParent() != null) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
								browser.back();
							}
						}
						return true;
					}
				}
			}
		}
		// Only the first ScreenObject among the children receives the event; any later ones never
		// see it.
		for (AngleObject obj : mChilds) {
			if (obj instanceof ScreenObject) {
				return ((ScreenObject) obj).keyPressed(event);
			}
		}
		return false;
	}

	/**
	 * Builds every screen object up front, but only the splash screen is attached at the end; the
	 * others are attached later by step().
	 */
	public JustScanwords(AngleSurfaceView glSurfaceView, Game context) {
		mActivity = context;
		mField = null;
		mBrowser = null;
		mDialog = null;
		mSingleAction = a_Idle;
		sync = new Object();

		mGLSurfaceView = glSurfaceView;
		// The wait indicator becomes the static ToolWait instance that draw and hasDraw use on
		// every frame, so it must exist before the first frame.
		ToolWait tool = new ToolWait();
		tool.left_n  = new int[]{600, 295, 23, -57};
		tool.mid_n   = new int[]{623, 295,  1, -57};
		tool.right_n = new int[]{624, 295, 26, -57};

		tool.left_l  = new int[]{653, 295, 23, -57};
		tool.mid_l   = new int[]{676, 295,  1, -57};
		tool.right_l = new int[]{677, 295, 26, -57};

		tool.left_l_cut  = new int[]{653, 295, 23, -57};
		tool.right_l_cut = new int[]{677, 295, 26, -57};

		tool.percent = 50;
		tool.toolWidth     = 256;
		tool.toolHeight    = 57;
		tool.mGLSurfaceView = glSurfaceView;
		tool.aInfo = new AngleString(Game.dialogFont30, Game.r.getString(R.string.please_wait),
				0, 0);
		tool.aInfo.color(0.1f,0,0.2f,1);
		tool.aInfo.setScale(0.66f);
		tool.setVisible(false);
		ToolWait.mInstance = tool;

		// The root asks for no redraw of its own until an action or the ad timer sets doDraw.
		doDraw = false;

		mField = new ScanWordObject(glSurfaceView, context);

		SplashScreen splash = new SplashScreen();
		splash.mMargin = 20;
		splash.mViewMessage = null;
		splash.bFlash = new int[]{704, 304, 1, -100};
		splash.flashAlpha = 0;
		splash.flashY = -100;
		splash.mMesageThread = null;
		splash.mGLSurfaceView = glSurfaceView;
		splash.mContext = context;

		SButton button1 = new SButton(glSurfaceView, context, "", 2, 2, splash);
		splash.btnExit = button1;
		SButton button2 = new SButton(glSurfaceView, context, "", 3, 1, splash);
		splash.btnSettings = button2;
		SButton button3 = new SButton(glSurfaceView, context, "", 7, 5, splash);
		splash.btnMessage = button3;
		SButton button4 = new SButton(glSurfaceView, context, "", 14, 7, splash);
		splash.btnBuy = button4;
		SButton button5 = new SButton(glSurfaceView, context, "", 17, 6, splash);
		splash.btnRate = button5;
		SButton button6 = new SButton(glSurfaceView, context, "", 4, 0, splash);
		splash.btnContinue = button6;
		SButton button7 = new SButton(glSurfaceView, context, "", 5, 3, splash);
		splash.btnBrowse = button7;
		SButton button8 = new SButton(glSurfaceView, context, "", 6, 4, splash);
		splash.btnAbout = button8;

		// Only the continue, browse and about buttons are drawn with the light effect.
		button6.drawLight = true;
		button7.drawLight = true;
		button8.drawLight = true;

		About about = new About();
		about.mGLSurfaceView = glSurfaceView;
		about.m_parent = splash;
		about.mAboutText = new AngleString(Game.crossFontSmall, Game.r.getString(R.string.version)  + Game.mVersionName, 0, 1);
		about.mAboutText.color(0, 0, 0, 0);
		splash.mAboutDialog = about;
		splash.addObject(button6);
		splash.addObject(button7);
		splash.addObject(button8);
		splash.addObject(button1);
		splash.addObject(button2);
		splash.addObject(button5);

		mSplash = splash;

		SubMenu subMenu = new SubMenu();
		subMenu.bg_n    = new int[]{1, 512,   1,  -128};
		subMenu.selector = this;
		subMenu.mShowSteps = 5;
		subMenu.mTHeight = 128;
		subMenu.mShift   = subMenu.mTHeight;
		// Slide speed is the full height spread over the step count: 128 over 5 steps per frame.
		subMenu.mSpeed   = subMenu.mShift / subMenu.mShowSteps;

		final int[]
				icons_n  = new int[]{  3, 457, 73, -73},
				icons_l  = new int[]{ 76, 457, 73, -73},
				icons_a  = new int[]{149, 457, 73, -73},
				icons_s  = new int[]{222, 457, 73, -73};

		subMenu.icn_grid = new int[]{295, 475, 74, -91};
		subMenu.icn_prgress = new int[]{296, 481, 1, -6};

		subMenu.mScrollTotal = 0;
		subMenu.mLastClick = 0L;
		subMenu.mClickPosition = new AngleVector();

		subMenu.mGLSurfaceView = glSurfaceView;
		// The negative ids match the branches of itemPressed (-1 delete, -2 exit, -3 catalog, -4
		// settings); the last item has id 0, which itemPressed ignores.
		ArrayList<SubMenu.SubMenuItem> mMenus = new ArrayList<>();
		mMenus.add(new SubMenu.SubMenuItem(subMenu, icons_n, Game.r.getString(R.string.delete_scan), null, -1));
		mMenus.add(new SubMenu.SubMenuItem(subMenu, icons_l, Game.r.getString(R.string.exit), null, -2));
		mMenus.add(new SubMenu.SubMenuItem(subMenu, icons_a, Game.r.getString(R.string.scanwords), null, -3));
		mMenus.add(new SubMenu.SubMenuItem(subMenu, icons_s, Game.r.getString(R.string.settings), null, -4));
		mMenus.add(new SubMenu.SubMenuItem(subMenu, new int[] {1, 388, 1, -1},  null, null, 0));
		subMenu.mMaxPos = 1024;
		subMenu.mtWidth = 100;
		subMenu.mMenus  = mMenus;
		subMenu.mSelected = null;
		subMenu.mIcnSpacing = 20;

		mSubMenu = subMenu;

		Dialog dialog = new Dialog();
		dialog.isVisible       = false;
		dialog.left_top_c  = new int[]{614, 328, 18, -18};
		dialog.right_top_c = new int[]{633, 328, 18, -18};
		dialog.left_bot_c  = new int[]{614, 348, 18, -18};
		dialog.right_bot_c = new int[]{633, 348, 18, -18};
		dialog.top_line   = new int[]{631, 328, 1, -18};
		dialog.bot_line   = new int[]{631, 348, 1, -18};
		dialog.bg_line    = new int[]{612, 509, 1, -199};
		dialog.left_line  = new int[]{614, 328, 4, -1};
		dialog.right_line = new int[]{645, 328, 6, -1};
		dialog.bg         = new int[]{614, 363, 5, -5};
		dialog.cw         = 18;
		dialog.tr         = 0;
		dialog.mGLSurfaceView = glSurfaceView;
		dialog.m_parent = this;
		dialog.aMessage = new AngleString(Game.dialogFont30, "", 0, 0);
		dialog.aMessage.color(0, 0.2f, 0.5f, 1.0f);
		dialog.aMessage.setScale(0.66f);
		dialog.aTitle   = new AngleString(Game.dialogFont30, "", 0, 0);
		dialog.aTitle.color(1.0f, 1.0f, 1.0f, 1.0f);
		// The dialog starts at 80% of the reference width; showDialog recomputes it only if it has
		// been set to 0.
		dialog.width    = AngleSurfaceView.roWidth * 0.8f;
		dialog.height   = 300;

		SButton sdButton1 = new SButton(glSurfaceView, context, "Да", 0, 0, dialog);
		dialog.s1 = sdButton1;
		SButton sdButton2 = new SButton(glSurfaceView, context, "Нет", 1, 1, dialog);
		dialog.s2 = sdButton2;

		// Button positions are taken once from the dialog's initial position and size: 30 in from
		// the left, 180 in from the right, and 80 above the bottom.
		sdButton1.x = dialog.x + 30;
		sdButton1.y = dialog.y + dialog.height - 80;
		sdButton2.x = dialog.x + dialog.width - 180;
		sdButton2.y = dialog.y + dialog.height - 80;
		dialog.addObject(sdButton1);
		dialog.addObject(sdButton2);
		mDialog = dialog;

		mBrowser = new Catalog(glSurfaceView, context, this);

		// The splash screen is shown in sensor portrait; opening the field or the catalog switches
		// to user orientation.
		Game.Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		splash.doDraw = true;
		// The base addObject is used here, so doDraw is set by hand just above.
		super.addObject(splash);

		// This button ignores the id and grid of the press and only opens the web offer.
		sWeb = new SButton(glSurfaceView, context, "", 11, 0, (id, grid) -> Game.ads.showWebOffer());
		sWeb.mBlinking = true;

		// Reads the last opened scanword id; loadState reads it again when a scanword is
		// continued.
		mCurrentScanwordId = Game.pref.getInt("recent", 0);
	}

	/**
	 * Attaches or detaches the blinking web button; step positions it only while it is visible.
	 */
	public void showInetIcon(boolean visible) {
		if(visible) {
			addObject(sWeb);
		} else {
			AngleObject.removeObject(sWeb);
		}
	}

	@Override
	public void step(float dt) {
		synchronized (sync) {
			if(sWeb.isVisible) {
				// The web button is repositioned and rescaled every frame so it follows changes to
				// rScale.
				sWeb.x = 10F * AngleSurfaceView.rScale;
				sWeb.y = 10F * AngleSurfaceView.rScale;
				sWeb.mBaseScale = 0.8F * AngleSurfaceView.rScale;
			}
			showAdText -= dt;
			if(showAdText < -30) {
				showAdText = 10F;
				doDraw = true;
			}
			// setAction never stores a_None, so this only resets a value assigned directly to the
			// field.
			if (mSingleAction == a_None) {
				mSingleAction = a_Idle;
				super.step(dt);
				return;
			}
			// The action code is left as it is, so the queued action runs on the next frame, after
			// the indicator has been shown.
			if (showWait) {
				showWait = false;
				ToolWait.show();
				super.step(dt);
				return;
			}
			switch (mSingleAction) {
				case a_Continue:
					try {
						// The id list is loaded only when the cache is empty; if the database
						// returns none, the splash screen stays and the action is dropped.
						if (mAvailableScans != null || (mAvailableScans = Game.mDB.listScanWordIDs()) != null) {
							loadState();
							ToolWait.hide();
							AngleObject.removeObject(mSplash);
							mSplash.release();
							mBrowser.release();
							AngleObject.removeObject(mBrowser);
							addObject(mField);
							Game.Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
							break;
						}
						ToolWait.hide();
						mSingleAction = a_Idle;
						// This early return also skips the children's step for this frame.
						return;
					} catch (Exception e) {
						Log.e("SCANWORD", e.getMessage(), e);
						ToolWait.hide();
					}
					break;
				case a_CloseScan:
					// State is saved before cleanField so the field still holds the view values
					// that save() reads.
					saveState();
					mField.cleanField();
					ToolWait.hide();
					AngleObject.removeObject(mField);
					mSubMenu.hide();
					// Returns to the screen the field was opened from, releasing whichever of the
					// splash screen and catalog is not shown.
					if (mPrevScreen == 0) {
						mBrowser.release();
						AngleObject.removeObject(mBrowser);
						mSplash.reinit();
						addObject(mSplash);
						mPrevScreen = 0;
						Game.Instance.setRequestedOrientation (ActivityInfo.	SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					} else if (mPrevScreen == 1) {
						mPrevScreen = 1;
						AngleObject.removeObject(mSplash);
						mSplash.release();
						mBrowser.reinit();
						addObject(mBrowser);
					}
					if (G.SHOW_AD_ON_SCAN_EXIT) {
						// The interstitial is posted to the UI thread because step runs on the
						// render loop.
						Game.Instance.runOnUiThread(() -> Game.ads.showInterstitial());
					}
					doDraw = true;
					break;
				case a_NewScan: {
					// The chosen id is saved as recent before loading; if the database has no grid
					// for it, the current field is left untouched.
					if (mCurrentScanwordId != 0) {
						SharedPreferences.Editor editor = Game.pref.edit();
						editor.putInt("recent", mCurrentScanwordId);
						editor.apply();
					}
					ScanWordObject field0 = mField;
					ScanWordGrid mGrid = Game.mDB.getScanWord(mCurrentScanwordId);
					if (mGrid != null) {
						field0.cleanField();
						field0.loadScan(mGrid);
						field0.doDraw = true;
					}
					ToolWait.hide();
					break;
				}
				case a_ShowMenu:
					addObject(mSubMenu);
					break;
				case a_ToggleMenu: {
					AngleObject obj = null;
					AngleObject[] feedList = mChilds;
					// The submenu is found by type among the children; if it is absent it is
					// attached, otherwise it is hidden.
					for (AngleObject feed : feedList) {
						if (feed instanceof SubMenu) {
							obj = feed;
							break;
						}
					}
					if (obj == null) {
						ScanWordObject field = mField;
						if (field != null) {
							BaseScanword scan = field.mScan;
							if (scan != null) {
								scan.hideKeyboard();
							}
						}
						addObject(mSubMenu);
					} else {
						((SubMenu)obj).hide();
					}
					break;
				}
				case a_HideMenu:
					mSubMenu.hide();
					break;
				case a_EraseField:
					// Erasing needs a loaded scanword, since mScan is used without a null check.
					mField.mScan.erase();
					break;
				case a_DeleteScan: {
					// cleanField runs before mScan is read, so mScan and its grid have to survive
					// cleanField for the deletion below to happen.
					// The images go first: release drops the word records deleteImages reads.
					if (mField.mScan != null) mField.mScan.deleteImages();
					mField.cleanField();
					ToolWait.hide();
					ScanWordObject field = mField;
					if(field.mScan != null && field.mScan.mGrid != null) {
						Game.mDB.clearScanWord(mField.mScan.mGrid);
						mAvailableScans = null;
						mField.mScan.mGrid = null;
					}
					mSubMenu.hide();
					AngleObject.removeObject(mField);
					if (mPrevScreen == 0) {
						mBrowser.release();
						AngleObject.removeObject(mBrowser);
						mSplash.reinit();
						addObject(mSplash);
						mPrevScreen = 0;
						Game.Instance.setRequestedOrientation (ActivityInfo.	SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					} else if (mPrevScreen == 1) {
						mPrevScreen = 1;
						AngleObject.removeObject(mSplash);
						mSplash.release();
						mBrowser.reinit();
						addObject(mBrowser);
					}
					break;
				}
				case a_BrowseScans:
					if (mField.getParent() != null) {
						saveState();
						mField.cleanField();
					}
					AngleObject.removeObject(mSplash);
					mSplash.release();
					AngleObject.removeObject(mField);
					mBrowser.reinit();
					addObject(mBrowser);
					mPrevScreen = 1;
					ToolWait.hide();
					Game.Instance.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_USER);
					break;
				case a_Resume:
					ToolWait.hide();
					mBrowser.release();
					AngleObject.removeObject(mBrowser);
					Game.Instance.setRequestedOrientation (ActivityInfo.	SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					mPrevScreen = 0;
					mSplash.reinit();
					addObject(mSplash);
					break;
				case a_NextScan:
					// Moves to the id after the current one and wraps to the first. With ids [5,
					// 8, 12], current 8 gives 12 and current 12 gives 5; if the current id is
					// missing, the index stays 0 and the second entry is chosen.
					if(mAvailableScans == null) {
						mAvailableScans = Game.mDB.listScanWordIDs();
					}
					if(mAvailableScans != null) {
						ScanWordGrid mGrid = mField.mScan.mGrid;
						int currentIndex = 0;
						for(int i = 0; i < mAvailableScans.length; i++) {
							if(mAvailableScans[i] == mGrid.mID) {
								currentIndex = i;
								break;
							}
						}
						if(currentIndex < mAvailableScans.length - 1) {
							mCurrentScanwordId = mAvailableScans[currentIndex + 1];
						} else {
							mCurrentScanwordId = mAvailableScans[0];
						}
						ToolWait.show();
						// Queues the load and returns before the reset to idle, so NewScan runs on
						// the next frame with the wait indicator already showing.
						mSingleAction = a_NewScan;
						return;
					}
					break;
				case a_PublishScan:
					try {
						// Posting results runs on its own thread so the render loop is not held up
						// by the network call.
						Thread resultThread = new Thread(new Runnable() {
							@Override
							public void run() {
								publishResults(JustScanwords.this);
							}
						}, "Publish Results Thread");
						resultThread.start();
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
					break;
				case a_ShowMessage: {
					Message msg = mSplash.mViewMessage;
					if(msg != null) {
						// Marks the viewed message as read in the database before the splash
						// screen recounts its messages.
						Game.mDB.myDB.execSQL("update messages set read = 1 where id = ?", new Object[]{msg.id});
						mSplash.checkMessages();
					}
					break;
				}
				case a_GetUserKey:
					if(Game.mInputData != null && Game.mInputData.length() > 0) {
						// The code must have at least 4 characters and match the pattern resource;
						// commas are stripped from it because the posted fields are joined with
						// commas.
						if (Game.mInputData.length() >= 4 && Game.mInputData.matches(Game.r.getString(R.string.code_adjust))) {
							FirebaseUser account = FirebaseAuth.getInstance().getCurrentUser();
							String ret = DBUtil.postLocation(new String[]{"b", "k"},
									new String[]{"streg", DBUtil.encrypt(Game.DeviceID() + "," + Game.mInputData.replace(",", "") + ", " + (account != null ? account.getUid() : "") , "ENCRYPTION_KEY")});
							// A reply of "-1" means the server rejected the code; any other reply
							// stores it as the username and refreshes statistics on the UI thread.
							if ("-1".equals(ret)) {
								Game.Instance.showDialog(101, 0, Game.r.getString(R.string.err_title), Game.r.getString(R.string.bed_key));
							} else {
								Game.mDB.setParameter("username", Game.mInputData);
								Game.Instance.runOnUiThread(mSplash::requestStatistic2);
							}
						} else {
							Game.Instance.showDialog(101, 0, Game.r.getString(R.string.err_title), Game.r.getString(R.string.bed_text));
						}
					}
					break;
				case a_BuyScan:
					if(Game.mInputData != null && Game.mInputData.length() > 0) {
						ScanFolder item = mBrowser.mCurrentFolder.scanFolder;
						String key = item.key;
						String icon = item.icon;
						String k = null;
						// When the folder has no key, the part of its icon string before the first
						// '|' is sent instead; for example "abc|def" sends "abc".
						if((key == null || key.length() == 0) && (icon != null && icon.length() > 0)) {
							k = icon.split("\\|")[0];
						} else {
							k = key;
						}
						String ret = DBUtil.postLocation(new String[]{"b", "k"},
								new String[]{"sms", DBUtil.encrypt(Game.DeviceID() + "," + Game.mInputData + "," + k + "," + mBrowser.mCurrentFolder.scanFolder.id, "ENCRYPTION_KEY")});
						if ("ok".equals(ret)) {
							// An "ok" reply marks the current folder so the catalog can fetch it
							// as purchased.
							mBrowser.mFolderToGetPurchased = mBrowser.mCurrentFolder.scanFolder;
						} else {
							Game.Instance.showDialog(101, 0, Game.r.getString(R.string.err_title), Game.r.getString(R.string.err_wait));
						}
					}
					break;
				default:
					break;
			}
			// Every case that reaches the end of the switch clears the queue.
			mSingleAction = a_Idle;
		}
		// Children are stepped outside the lock so setAction callers are not held up by their
		// work.
		super.step(dt);
	}

	/**
	 * Sends the finished scanword's key and applies the comma-separated reply: rate, total count,
	 * count, place, and a float rounded to the nearest int. For example, "4.5,100,3,7,2.6" gives
	 * rate 4.5, tScans 100, cScans 3, tPlace 7 and commonBadPlace 3.
	 */
	private static void publishResults(JustScanwords context) {
		ScanWordGrid mGrid = context.mField.mScan.mGrid;
		long sTime = mGrid.start_time;
		String key = Game.DeviceID();
		Integer id = mGrid.mID;
		String ret = null;
		String key1 = DBUtil.getKey(key, sTime, id, FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance().getCurrentUser().getUid(): "");
		ret = DBUtil.postLocation(new String[]{"r", "k"},
				new String[]{"f", key1});
		if (ret != null && !ret.equals("-1") && ret.length() > 0) {
			try {
				String[] params = ret.split(",");
				mGrid.rate = Float.parseFloat(params[0]);
				int tScans = Integer.parseInt(params[1]);
				int cScans = Integer.parseInt(params[2]);

				int tPlace = Integer.parseInt(params[3]);
				// Adding 0.5 before the int cast rounds non-negative values half up; 2.6 becomes
				// 3.
				int commonBadPlace = (int) (Float.parseFloat(params[4]) + 0.5F);
				if (Game.mDB != null) {
					// The new rate is written to the database only after every field has parsed; a
					// malformed reply is logged in the catch below.
					Game.mDB.updateGrid(mGrid);
				}
				if(Game.Instance != null) {
					if(G.USE_OLD_RANK) {
						RankDialog dialog = new RankDialog(context.mGLSurfaceView, Game.Instance, mGrid,
								tScans, cScans, (int) sTime, commonBadPlace, tPlace);
						dialog.doDraw = true;
						context.addObject(dialog);
					} else {
						StatsDialogHelper.showPostResultDialog(tScans, cScans, (int) sTime, commonBadPlace, tPlace);
					}
				}
			} catch (Exception e) {
				Log.e("SCANWORD", e.getLocalizedMessage() + ", ret= " + ret, e);
			}
		} else {
			// Result could not be sent, keep it to be posted later
			if (Game.mDB != null) {
				// With a database the key is queued as a row; otherwise it goes to a single
				// preference entry, which replaces any key stored there before.
				Game.mDB.myDB.execSQL("insert into  postpone (`blobresult`) values(?)", new Object[]{key1});
			} else if (Game.pref != null) {
				SharedPreferences.Editor editor = Game.pref.edit();
				editor.putString("PostPoneKey", key1);
				editor.apply();
			}
		}
	}

	/**
	 * Restores the field's view and loads the recent scanword. loadKeys supplies key and default
	 * pairs, and their list order is the order consumed below: scale, pivot x, pivot y, dx, dy.
	 */
	public void loadState() {
		long time = SystemClock.uptimeMillis();
		SharedPreferences pref = Game.pref;
		ScanWordObject field = mField;
		ArrayList<Object[]> loadState = field.loadKeys();
		for (Object[] p : loadState) {
			if (p[1] instanceof Float) {
				float ret = pref.getFloat((String) p[0], (Float) p[1]);
				// The conditional promotes the literal 0 to float, so a stored NaN is replaced by
				// a Float and the casts below still hold.
				p[1] = Float.isNaN(ret) ? 0 : ret;
			} else if (p[1] instanceof Integer) {
				p[1] = pref.getInt((String) p[0], (Integer) p[1]);
			}
		}
		int currentKey = 0;
		field.setScale((Float) (loadState.get(currentKey++))[1]);
		field.pivot.mX = (Float) (loadState.get(currentKey++))[1];
		field.pivot.mY = (Float) (loadState.get(currentKey++))[1];
		field.dx = (Float) (loadState.get(currentKey++))[1];
		field.dy = (Float) (loadState.get(currentKey++))[1];
		field.doDraw = true;
		mCurrentScanwordId = pref.getInt("recent", 0);
		if(mAvailableScans == null) {
			mAvailableScans = Game.mDB.listScanWordIDs();
		}
		// With no recent id, the first id in the list is used.
		if(mCurrentScanwordId == 0 && mAvailableScans != null) {
			mCurrentScanwordId = mAvailableScans[0];
		}
		ScanWordGrid mGrid = Game.mDB.getScanWord(mCurrentScanwordId);
		// When there is neither a grid nor an id list, an error dialog is shown and the field is
		// left unloaded.
		if(mGrid == null && mAvailableScans == null) {
			Game.Instance.showDialog(101, 0, Game.r.getString(R.string.err_title), Game.r.getString(R.string.null_scans));
			Log.d("Load State : " + (SystemClock.uptimeMillis() - time));
			return;
		}
		// A missing or fake grid is replaced by the first available scanword.
		if(mGrid == null || mGrid.isFake()) {
			mCurrentScanwordId = mAvailableScans[0];
			mGrid = Game.mDB.getScanWord(mCurrentScanwordId);
		}
		ScanWordContainer[] parts = mGrid.mScanData;
		field.loadScan(mGrid);
		Log.d("Load State : " + (SystemClock.uptimeMillis() - time) + ", " + "Current Scanword: " + mCurrentScanwordId);
	}

	public void saveState() {
		try {
			SharedPreferences pref = Game.pref;
			SharedPreferences.Editor editor = pref.edit();
			ScanWordObject field = mField;
			// Writes each key and value pair that the field reports, choosing float or int by the
			// type of the value.
			ArrayList<Object[]> save = field.save();
			if(save != null) {
				for (Object[] values : save) {
					if (values[1] instanceof Float) {
						editor.putFloat((String) values[0], (Float) values[1]);
					} else if (values[1] instanceof Integer) {
						editor.putInt((String) values[0], (Integer) values[1]);
					}
				}
			}
			if(mCurrentScanwordId != 0) {
				editor.putInt("recent", mCurrentScanwordId);
				editor.apply();
			}
			Log.v("SCANWORD", "Save scanwords state");
		} catch (Exception e) {
			Log.e("SCANWORD", e.getMessage(), e);
		}
	}

	/**
	 * Queues an action for the next step; a_None is ignored, so it can never replace a pending
	 * action.
	 */
	public void setAction(int action) {
		if(action == a_None) return;
		synchronized (sync) {
			mSingleAction = action;
		}
	}

	/**
	 * Reuses the single dialog. It is detached first so that adding it again does not duplicate
	 * it, and passing a null negative label removes the second button.
	 */
	public void showDialog(String title, String message, String positive, String negative,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		Dialog dialog = mDialog;
		AngleObject.removeObject(dialog);
		AngleString aTitle = dialog.aTitle;
		AngleString aMessage = dialog.aMessage;
		dialog.l1 = positiveListener;
		dialog.l2 = negativeListener;
		dialog.s1.aText.set(positive);
		SButton negativeButton = dialog.s2;
		if (negative != null) {
			if (negativeButton.mParent == null) {
				dialog.addObject(negativeButton);
			}
			negativeButton.aText.set(negative);
		} else {
			AngleObject.removeObject(negativeButton);
		}
		// A width of 0 is recomputed as 80% of the reference width, with 310 for a 320-wide
		// surface; a width of 480 gives 384.
		if (dialog.width == 0) {
			int roWidth = AngleSurfaceView.roWidth;
			dialog.width = roWidth * 0.8f;
			if (roWidth == 320) {
				dialog.width = 310;
			}
		}
		aMessage.setScale(AngleSurfaceView.rScale * 0.55f);
		aTitle.setScale(AngleSurfaceView.rScale * 0.75f);
		dialog.y = -9999;
		// Message text wraps inside the width minus four corner widths: 384 minus 4 times 18 gives
		// 312.
		aMessage.mDisplayWidth = (int) (dialog.width - dialog.cw * 4);
		aMessage.set(message);
		aTitle.set(title);
		dialog.doDraw = true;
		super.addObject(dialog);
	}

	@Override
	public void itemPressed(int id, ScanWordGrid mGrid) {
		if (id == 0) {
			// Empty menu slot, nothing to do
		} else if (id == -3) {
			setAction(a_BrowseScans);
		} else if (id == -4) {
			Intent prefsActivity = new Intent(Game.Instance, SettingsActivity.class);
			Game.Instance.startActivity(prefsActivity);
		} else if (id == -1) {
			Game.Instance.showDialog(100, 8, Game.r.getString(R.string.delete_scan) + ": " + mField.mScan.mGrid.mName, Game.r.getString(R.string.warn_delete));
		} else if (id == -2) {
			int mID = 0;
			BaseScanword scan = mField.mScan;
			if(scan != null) {
				ScanWordGrid grid = scan.mGrid;
				if(grid != null) {
					mID = grid.mID;
				}
			}
			// Ids below 10 get the demo notice instead of the exit confirmation; a missing scan or
			// grid counts as id 0.
			if(mID < 10) {
				Game.Instance.showDialog(101, 0, Game.r.getString(R.string.sorry), Game.r.getString(R.string.demo));
			} else {
				Game.Instance.showDialog(100, 9, Game.r.getString(R.string.exit) + ": " + mField.mScan.mGrid.mName, Game.r.getString(R.string.warn_exit));
			}
		} else {
			ScanWordObject field = mField;
			if (field.getParent() != null) {
				// Choosing the scanword already shown does nothing.
				if (mCurrentScanwordId != id) {
					showWait = true;
					mCurrentScanwordId = id;
					setAction(a_NewScan);
				}
			} else {
				// From the catalog, the id is saved as recent and Continue is queued; loadState
				// then reads the id back from preferences.
				showWait = true;
				SharedPreferences.Editor editor = Game.pref.edit();
				editor.putInt("recent", id);
				Game.sendTrackEvent("Сканворд", "Открыт: " + id, "Сканворд");
				Game.sendTrackEvent("Выпуск", "Открыт: " + mGrid.mFolderId, "Выпуск");
				editor.apply();
				setAction(a_Continue);
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		// On the first frame each font texture is linked repeatedly until it has a hardware id of
		// 0 or more, so drawing waits until all fonts are on GL.
		if(!loadFonts) {
		    long s = SystemClock.uptimeMillis();
			while(Game.dialogFont9.mTexture.mHWTextureID < 0) {
				Game.dialogFont9.mTexture.linkToGL(gl);
			}
			while(Game.dialogFont12.mTexture.mHWTextureID < 0) {
				Game.dialogFont12.mTexture.linkToGL(gl);
			}
			while(Game.dialogFont16.mTexture.mHWTextureID < 0) {
				Game.dialogFont16.mTexture.linkToGL(gl);
			}

			while(Game.dialogFont30.mTexture.mHWTextureID < 0) {
				Game.dialogFont30.mTexture.linkToGL(gl);
			}
			while(Game.crossFont.mTexture.mHWTextureID < 0) {
				Game.crossFont.mTexture.linkToGL(gl);
			}
			while(Game.crossFontSmall.mTexture.mHWTextureID < 0) {
				Game.crossFontSmall.mTexture.linkToGL(gl);
			}
			while(Game.headerFontDigits.mTexture.mHWTextureID < 0) {
				Game.headerFontDigits.mTexture.linkToGL(gl);
			}
			while(Game.headerFont30.mTexture.mHWTextureID < 0) {
				Game.headerFont30.mTexture.linkToGL(gl);
			}
			Log.d("Load Fonts : " + (SystemClock.uptimeMillis() - s));
			loadFonts = true;
		}
		super.draw(gl);
		// The wait indicator is drawn after all children so it sits on top of them.
		ToolWait.mInstance.draw(gl);
		doDraw = false;
	}

	@Override
	public boolean hasDraw() {
		// A redraw is needed when the root, the wait indicator or any child asks for one.
		return doDraw || ToolWait.mInstance.hasDraw() || super.hasDraw();
	}

}
