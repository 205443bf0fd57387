/*
 * Shows scanword folders as a sliding carousel of cards and, in detail view, the puzzles of the
 * current folder as pages of tiles that can be swiped. Touch handling and button presses change
 * mScroll, mCurrentFolder and gridPage. step() eases mScroll back to zero and places the buttons,
 * and draw() renders whichever view DETAIL_VIEW selects. Two background threads share this state:
 * run() syncs the folder list and ghost scanwords with the server every ten minutes, and a second
 * loop polls once a second for download requests left in fields by the UI. m_sync guards mFolders
 * and mGrids across those threads and drawing, and SharedPreferences keep the current folder and
 * each folder's page between visits.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.angle.AngleActivity;
import com.angle.AngleFont;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;
import com.pelsatra.R;
import com.pelsatra.scanwords.util.BaseSlider;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Catalog extends ScreenObject implements IPressButton, Runnable
{
	// interrupt
	public boolean interrupted;

	// thread
	public Thread mInetThread;
	/**
	 * Thread that serves the download requests left in mGridToLoad, mFolderToLoad, mFoldersToLoad
	 * and mFolderToGetPurchased. Like mInetThread, it loops until interrupted becomes true.
	 * added() starts a new one only when none is alive.
	 */
	public Thread mLoadThread;

	// sync
	public final Object m_sync = new Object();

	// activity
	public AngleSurfaceView mGLSurfaceView;
	/**
	 * Kept so itemPressed case 6 can build an SMSDialog.
	 */
	public Context mContext;

	// main
	public IPressButton selector;

	// title
	public AngleString aTitle;

	// icons
	public int[][] pages = new int[][]
			{
					{0, 338, 266, -338},
					{266, 338, 266, -338},
					{0, 676, 266, -338},
					{266, 676, 266, -338},
					{0, 1014, 266, -338},
					{266, 1014, 266, -338}
			};
	/**
	 * The third value serves as a width and the negated fourth as a height; the detail grid
	 * derives its tile size from grid_icon this way, giving 90 by 115 before scaling.
	 */
	public int[] star_on = new int[]{532, 35, 35, -35};
	/**
	 * Same values as star_on, but draw code overwrites index 2 to draw only part of a star. For
	 * example, a remainder of 10 out of 20 gives 35 * 10 / 20 = 17.
	 */
	public int[] star_on_cut = new int[]{532, 35, 35, -35};

	public int[] star_off = new int[]{567, 35, 35, -35};
	public int[] grid_icon = new int[]{532, 150, 90, -115};
	public int[] grid_fake_icon = new int[]{532, 265, 90, -115};
	public int[] grid_block_icon = new int[]{532, 380, 90, -115};
	public int[] grid_amer_icon = new int[]{532, 495, 90, -115};
	public int[] grid_cros_icon = new int[]{532, 610, 90, -115};
	public int[] grid_key_icon = new int[]{532, 725, 90, -115};

	/**
	 * One unit wide, so the draw width alone sets the length of a grid tile's progress bar.
	 */
	public int[] perc = new int[]{605, 9, 1, -9};

	/**
	 * False shows the folder carousel and true shows the grid pages of mCurrentFolder; toggleView
	 * is the only method here that assigns it.
	 */
	public boolean DETAIL_VIEW = false;

	// dimensions
	public float tw = 425, th = 540;

	/**
	 * bg is the carousel background and bg1 the detail-view background; draw picks one by
	 * DETAIL_VIEW.
	 */
	public int[] bg = new int[]{724, 512, 300, -512};
	public int[] bg1 = new int[]{724, 1024, 300, -512};

	/**
	 * Base padding in unscaled units; every use multiplies it by rScale.
	 */
	public float mPadding = 10;

	/**
	 * mScroll is the horizontal offset of the content from its resting position, and step() decays
	 * it toward 0. mSavedX holds the x of the current ACTION_DOWN, or -1 when no drag is active;
	 * step animates only at -1.
	 */
	public float mScroll = 0, mSavedX = -1;
	/**
	 * mDetailViwPadding is the unscaled grid margin. mScrollSpeed is set at ACTION_UP as pixels
	 * per millisecond times 20, and a magnitude above 20 counts as a flick.
	 */
	public float mDetailViwPadding = 50, mScrollSpeed;
	/**
	 * Uptime at ACTION_DOWN, used to compute the flick speed at ACTION_UP.
	 */
	public long mSavedTime;

	// data
	public ArrayList<DFolder> mFolders = new ArrayList<DFolder>();
	/**
	 * Tiles of the current folder for detail view, rebuilt by toggleView(true) under m_sync
	 * because draw and the load thread iterate them.
	 */
	public ArrayList<DGrid> mGrids = new ArrayList<Catalog.DGrid>();

	/**
	 * Set by a tap on a fake tile; the load thread downloads that scanword, opens it on success,
	 * then clears the field.
	 */
	public DGrid mGridToLoad = null;
	/**
	 * Set by button case 4; the load thread downloads the whole folder and clears it.
	 */
	public ScanFolder mFolderToLoad = null;
	/**
	 * Filled by button case 9. Being copy-on-write, the load thread can iterate it while the UI
	 * thread clears or adds to it.
	 */
	public CopyOnWriteArrayList mFoldersToLoad = new CopyOnWriteArrayList();

	/**
	 * When non-null and a current folder exists, the load thread fetches this folder with a key
	 * built from the device id, folder key and folder id, then clears it.
	 */
	public ScanFolder mFolderToGetPurchased = null;

	/**
	 * gridPage is the zero-based visible page in detail view; gridPagesTotal is the ceiling of
	 * tile count over 15.
	 */
	public int gridPage, gridPagesTotal;

	/**
	 * May stay null when there are no folders, so most users check it first.
	 */
	public DFolder mCurrentFolder;

	// clicks
	public long mLastClick = 0;
	/**
	 * Position of the last ACTION_DOWN. A release within 20 px of it and within 500 ms of
	 * mLastClick counts as a tap.
	 */
	public AngleVector mClickPosition = new AngleVector();

	// buttons
	public SButton sLeft, sRight, sBack, sDeleteAll;
	/**
	 * Its fifth argument, 7, lines up with the itemPressed case that hides the current folder.
	 */
	public SButton sClose;
	/**
	 * Fifth arguments 9 and 4 line up with the itemPressed cases that queue all folders or the
	 * current folder for download.
	 */
	public SButton sGetAllFolders, sGetAll;
	/**
	 * Carousel slider. draw and step set its visibility and position, and toggleView hides it in
	 * detail view.
	 */
	public BaseSlider mSlider;

	// static time
	public static long lastUpdate = 0;

	/**
	 * Builds the title and buttons, sizes the screen object to the render surface, and adds the
	 * slider and buttons as children. Each button's fifth argument lines up with an itemPressed
	 * case: 0 previous, 1 next, 3 back, 9 all folders, 4 whole folder, 8 delete prompt, 7 hide.
	 */
	public Catalog(AngleSurfaceView pView, AngleActivity pContext, IPressButton p)
	{
		// activity
		mContext = pContext;
		mGLSurfaceView = pView;

		// main
		selector = p;

		// init title
		aTitle = new AngleString(Game.dialogFont30, "", 0, 0);
		aTitle.color(0, 0.2f, 0.5f, 1);

		// screen object size
		this.width = AngleSurfaceView.roWidth;
		this.height = AngleSurfaceView.roHeight;

		// buttons
		sLeft = new SButton(pView, pContext, "", 9, 0, this);
		sRight = new SButton(pView, pContext, "", 10, 1, this);

		sBack = new SButton(pView, pContext, "", 12, 3, this);

		sGetAllFolders = new SButton(pView, pContext, "", 13, 9, this);
		// step() reapplies this flag every frame in carousel view and hides the button in detail
		// view.
		sGetAllFolders.setVisible(G.DOWNLOAD_ALL_MAGAZINES);

		sGetAll = new SButton(pView, pContext, "", 13, 4, this);
		// Stays hidden until updateButtons finds the current folder empty or holding ghosts while
		// online.
		sGetAll.setVisible(false);

		sDeleteAll = new SButton(pView, pContext, "", 1, 8, this);
		sDeleteAll.setVisible(true);

		sClose = new SButton(pView, pContext, "", 1, 7, this);

		// slider
		if (G.OLD_SLIDER)
			mSlider = new SliderOld(this);
		else
			mSlider = new Slider(this);

		// add
		addObject(mSlider);
		addObject(sRight);
		addObject(sLeft);
		addObject(sBack);

		addObject(sGetAll);
		addObject(sDeleteAll);

		addObject(sGetAllFolders);
		addObject(sClose);
	}

	/**
	 * Both worker loops test interrupted only at the top, so each ends after finishing its current
	 * pass and sleep.
	 */
	@Override
	public final void onDie()
	{
		this.interrupted = true;
	}

	// reinit
	public final void reinit()
	{
		// catalog texture
		if (Game.mCatalogTexture == null)
		{
			// Created only when absent. The texture lives in a static field, so a copy already
			// made is reused, and draw paints nothing while it is null.
			Game.mCatalogTexture = mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.browser);
		}
	}

	// release
	public final void release()
	{
		// Nulling the field lets reinit create the texture again, and draw skips drawing until
		// then.
		mGLSurfaceView.getTextureEngine().deleteTexture(Game.mCatalogTexture);
		Game.mCatalogTexture = null;
		System.gc();
	}

	// on added
	@Override
	public final void added()
	{
		// threads still alive from the last visit keep working
		interrupted = false;
		// True only while mFolders is empty. Folders are therefore read from the database on the
		// first visit, or again if all were removed.
		boolean firstLoad = mFolders.size() == 0;

		// load folders
		if (firstLoad)
		{
			// The old slider reads top-level folders, parent_id -1, with the newest id first.
			// Otherwise the database helper supplies the list.
			if (G.OLD_SLIDER)
			{
				// folders
				ArrayList<ScanFolder> sfa = new ArrayList<ScanFolder>();
				try
				{
					// Cursor columns 0..6 are id, parent_id, name, version, description, icon,
					// points. The constructor takes them in the order 0, 1, 3, 6, 2, 4, 5.
					Cursor cShapes = Game.mDB.myDB.rawQuery("Select id,parent_id,name,version,description,icon,points from folder where parent_id = -1 order by id desc", null);
					while (cShapes != null && cShapes.moveToNext())
					{
						sfa.add(new ScanFolder(cShapes.getInt(0), cShapes.getInt(1), cShapes.getInt(3), cShapes.getInt(6), cShapes.getString(2), cShapes.getString(4), cShapes.getString(5)));
					}
					if (cShapes != null)
						cShapes.close();
				} catch (Exception e)
				{
					// On a query failure the error is logged and the folders read so far are still
					// added.
					Log.e("SCANWORD", e.getMessage(), e);
				}
				for (ScanFolder scanFolder : sfa)
				{
					mFolders.add(new DFolder(scanFolder));
				}
			} else
			{
				for (ScanFolder scanFolder : Game.mDB.getScanFolders())
				{
					mFolders.add(new DFolder(scanFolder));
				}
			}
		}

		// position reset
		mSavedX = -1;

		// update folder name
		if (firstLoad)
		{
			// The first visit recounts every folder under the lock; later visits recount only the
			// current folder's totals.
			synchronized (m_sync)
			{
				for (DFolder mDFolder : mFolders)
				{
					mDFolder.refreshTexts();
				}
			}
		} else if (mCurrentFolder != null)
		{
			mCurrentFolder.refreshTexts();
		}

		// hide completed
		hideCompleted();

		// update scanwords
		for (DGrid mDGrid : mGrids)
		{
			// Grid entries are re-read without data, so state stored in the database while the
			// catalog was away shows up.
			if (mDGrid.scanWord != null)
			{
				mDGrid.scanWord = Game.mDB.getScanWordNoData(mDGrid.scanWord.mID);
			}
		}

		// update buttons
		updateButtons();

		// last position
		int cID = Game.pref.getInt("current_folder", -1);
		// Restores the saved folder and its page. If that folder was hidden or removed, nothing
		// matches and the first folder is used below.
		if (cID != -1)
		{
			for (DFolder mDFolder : mFolders)
			{
				if (mDFolder.scanFolder.id == cID)
				{
					// toggleView(true) later re-reads this same key and discards an out-of-range
					// page.
					int cp = Game.pref.getInt(mDFolder.scanFolder.id + "_gridPage", -1);
					if (cp != -1)
					{
						gridPage = cp;
					}
					setCurrentFolder(mDFolder);
					break;
				}
			}
		}

		// last folder
		if (mCurrentFolder == null)
		{
			// Null when no folders exist; setCurrentFolder then still saves -1 as the current
			// folder.
			setCurrentFolder(mFolders.size() > 0 ? mFolders.get(0) : null);
		}

		// start inet thread
		if (mInetThread == null || !mInetThread.isAlive())
		{
			// A thread still alive from an earlier visit keeps running and is not replaced.
			interrupted = false;
			mInetThread = new Thread(this);
			mInetThread.start();
		}

		// start load thread
		if (mLoadThread == null || !mLoadThread.isAlive())
		{
			interrupted = false;
			// Polls once a second and handles each kind of queued request in a fixed order: single
			// grid, one folder, folder batch, then encrypted folder.
			mLoadThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while (!interrupted)
					{
						try
						{
							// catalog update
							if (mCurrentFolder != null && mCurrentFolder.scanFolder.changed)
							{
								// A folder flagged changed by run() makes the counts and buttons
								// refresh on every pass while the flag stays set.
								updateButtons();
							}

							// need load
							if (mGridToLoad != null && mCurrentFolder != null)
							{
								// Clears the download area, then requests the scanword's archive
								// named "<id>.zip". On success the data is imported, the entry
								// re-read and the grid opened through selector.
								DBUtil.cleanBin();
								if (DBUtil.downloadFile(3, "b=dm&id=" + mGridToLoad.scanWord.mID + "&fid=" + mCurrentFolder.scanFolder.id, mGridToLoad.scanWord.mID + ".zip"))
								{
									Game.mDB.loadBinData();
									// update grid
									mGridToLoad.scanWord = Game.mDB.getScanWordNoData(mGridToLoad.scanWord.mID);
									selector.itemPressed(mGridToLoad.scanWord.mID, mGridToLoad.scanWord);
								} else
								{
									Game.Instance.showDialog(101, 0, Game.r.getString(R.string.error), Game.r.getString(R.string.err_not_available));
								}
								// The wait indicator is hidden and the request cleared after both
								// success and failure, so a failed grid is not retried
								// automatically.
								ToolWait.hide();
								mGridToLoad = null;
							}

							//need folder load
							if (mFolderToLoad != null)
							{
								// The folder request carries a key derived from the device id; the
								// archive is named "fld_<id>.zip".
								String k = Game.DeviceID();
								k = DBUtil.getKey(new String[]{k});
								if (DBUtil.downloadFile(3, "b=dm&id=0&fid=" + mFolderToLoad.id + "&k=" + k, "fld_" + mFolderToLoad.id + ".zip"))
								{
									Game.mDB.loadBinData();
								}

								ToolWait.hide();
								mFolderToLoad = null;

								// Re-reads grid entries, refreshes buttons and switches to the
								// grid view if the carousel was shown.
								afterLoadUpdate();

								// redraw
								doDraw = true;
							}

							// need folders load
							if (mFoldersToLoad.size() > 0)
							{
								// Each queued folder becomes current through setCurrentFolderMove
								// with b false, so the carousel slides to it before its download.
								for (Object o : mFoldersToLoad)
								{
									DFolder mFolder = (DFolder) o;
									setCurrentFolderMove(mFolder, false);
									String k = Game.DeviceID();
									k = DBUtil.getKey(new String[]{k});

									if (DBUtil.downloadFile(3, "b=dm&id=0&fid=" + mFolder.scanFolder.id + "&k=" + k, "fld_" + mFolder.scanFolder.id + ".zip"))
									{
										Game.mDB.loadBinData();
									}

									doDraw = true;
								}

								// One refresh follows the whole batch, then the wait indicator is
								// hidden and the queue emptied.
								afterLoadUpdate();
								ToolWait.hide();
								mFoldersToLoad.clear();
							}

							// need encrypted folder load
							if (mFolderToGetPurchased != null && mCurrentFolder != null)
							{
								ToolWait.show();

								// A missing key is taken from the part of icon before the first
								// '|'.
								if (mFolderToGetPurchased.key == null)
								{
									if (mFolderToGetPurchased.icon != null && mFolderToGetPurchased.icon.length() > 0)
									{
										mFolderToGetPurchased.key = mFolderToGetPurchased.icon.split("\\|")[0];
									}
								}

								String k = Game.DeviceID();
								String pin = "no";
								String r = String.valueOf(mFolderToGetPurchased.id);

								// The request key combines the device id, folder key, the fixed
								// "no" and the folder id, then is URL-encoded into the "b=dmb"
								// query.
								String code = DBUtil.getKey(new String[]{k, mFolderToGetPurchased.key, pin, r});
								code = "b=dmb&k=" + URLEncoder.encode(code, "utf-8");

								if (DBUtil.downloadFile(3, code, "fld_" + mFolderToGetPurchased.id + ".zip"))
								{
									Game.mDB.loadBinData();

									// load purchase flag
									String pp = DBUtil.decrypt(-1, Game.mDB.getParameter("pp"), DBUtil.androidKey());
									boolean purchase = pp == null || ("no").equalsIgnoreCase(pp);

									// check
									if (purchase)
									{
										Game.mDB.setParameter("pp", DBUtil.encrypt("yes", DBUtil.androidKey()));
										// post
										Game.Instance.runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												Game.ads.showMMAd();
											}
										});
									}

									// update buy info
									mFolderToGetPurchased.icon = mFolderToGetPurchased.key + "|" + "yes";
									Game.mDB.updateFolder(mFolderToGetPurchased);
								}

								ToolWait.hide();
								mFolderToGetPurchased = null;

								// Zeroing lastUpdate makes run() pass its ten-minute check on its
								// next loop, within ten seconds.
								lastUpdate = 0L;

								afterLoadUpdate();
							}

							// sleep
							Thread.sleep(1000);
						} catch (Exception e)
						{
							// Any failure in a pass waits one second, logs, and the loop continues
							// with the next pass.
							try
							{
								Thread.sleep(1000);
							} catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}

							Log.e("SCANWORD", e.getMessage(), e);
						}
					}
				}
			});
			mLoadThread.start();
		}
	}

	/**
	 * Called from the load thread after downloads. It refreshes the in-memory grid entries under
	 * m_sync, recomputes the buttons, then opens the grid view unless detail view is already
	 * shown.
	 */
	public final void afterLoadUpdate()
	{
		// update scanwords
		synchronized (m_sync)
		{
			if (mGrids != null)
			{
				for (DGrid mDGrid : mGrids)
				{
					if (mDGrid.scanWord != null)
					{
						mDGrid.scanWord = Game.mDB.getScanWordNoData(mDGrid.scanWord.mID);
					}
				}
			}
		}

		// update buttons
		updateButtons();

		// update
		if (!DETAIL_VIEW)
		{
			// Switches to detail view, rebuilding mGrids for the current folder.
			toggleView(true);
		}
	}

	// update buttons
	public final void updateButtons()
	{
		// Recounts ghost and total scanwords for the current folder and decides button visibility;
		// does nothing when no folder is current.
		if (mCurrentFolder == null) return;

		// check ghost
		mCurrentFolder.ghost_count = Game.mDB.getScanWordsGhostCount(mCurrentFolder.scanFolder.id);
		mCurrentFolder.totalCount = Game.mDB.getScanWordsCount(mCurrentFolder.scanFolder.id);

		// hide get all
		sGetAll.setVisible(false);

		// check network
		if (!Game.mDB.isOnline()) return;

		// show close button
		sClose.setVisible(!DETAIL_VIEW);

		// show get all
		if (mCurrentFolder.totalCount == 0 || mCurrentFolder.ghost_count > 0)
		{
			sGetAll.setVisible(true);
		}
	}

	// need draw
	@Override
	public final boolean hasDraw()
	{
		// Keeps redrawing while a redraw is flagged, the parent asks for one, or for one second
		// after the last touch so the scroll easing stays visible.
		return doDraw || super.hasDraw() || (System.currentTimeMillis() - mLastClick < 1000);
	}

	// draw
	@Override
	public final void draw(GL10 gl)
	{
		// check texture
		if (Game.mCatalogTexture == null)
		{
			// Nothing is drawn, not even the children, until reinit has created the catalog
			// texture.
			return;
		}

		// link texture
		if (aTitle.mFont.mTexture.mHWTextureID < 0)
		{
			// The title font's texture is linked to GL lazily the first time it has no hardware
			// id.
			aTitle.mFont.mTexture.linkToGL(gl);
		}

		// bind
		G.bindTexture(Game.mCatalogTexture, gl, GL10.GL_LINEAR);

		// color reset
		gl.glColor4f(1, 1, 1, 1);

		// bg
		G.draw(gl, DETAIL_VIEW ? bg1 : bg, 0f, 0f, AngleSurfaceView.roWidth, AngleSurfaceView.roHeight);

		// draw
		if (!DETAIL_VIEW && mCurrentFolder != null)
		{
			// Cards are spaced step = (int)(w * 1.1) apart; with rScale 1, w is 425 and step 467.
			// Subtracting complexW puts the current folder at lx, and mScroll shifts all cards
			// together.
			float kd = th * AngleSurfaceView.rScale;
			float w = getDWidth();
			int ci = mFolders.indexOf(mCurrentFolder);
			float lx = (float) (AngleSurfaceView.roWidth / 2 - w / 2) - w * 0.08f;
			float y = getDY();
			float step = (int) ((w + w * 0.1f));
			float complexW = step * ci;
			synchronized (m_sync)
			{

				float f, a, fi;
				for (int i = 0; i < mFolders.size(); i++)
				{
					f = i * step;
					// a is a card's distance from the centre slot. The alpha fi = 1 - a / step /
					// 1.5 reaches 0 at 1.5 steps, so farther cards are skipped; a = step / 2 gives
					// about 0.67.
					a = Math.abs(mScroll + f - complexW);
					fi = (1.f - (a / step) / 1.5f);
					if (fi < 0)
					{
						fi = 0.f;
					}
					if (fi > 0)
					{
						DFolder mDFolder = mFolders.get(i);
						// Raw value 4 - a / (step / 2) * 4 is 4 at the centre and 0 at half a
						// step. kk is its ceiling clamped to 0..4 and kf the fraction lost by
						// rounding up. For a = 0.1 step the raw is 3.2, so kk is 4 and kf 0.8.
						float kk = (float) 4f - ((a / (step / 2f)) * 4f);
						kk = (float) Math.ceil(kk);

						float kf = kk - (4f - ((a / (step / 2f)) * 4f));

						if (kk < 0)
						{
							kk = 0;
						}
						if (kk > 4)
						{
							kk = 4;
						}

						mDFolder.draw(gl, lx + f - complexW + mScroll, y, w, kd, fi, (int) kk, kf);
					}
				}
			}

			// The slider is shown only in portrait while the carousel is visible.
			mSlider.setVisible(AngleSurfaceView.portrait);
		} else if (mCurrentFolder != null && DETAIL_VIEW)
		{
			// draw grid detail
			// grid size
			int gridX = AngleSurfaceView.roWidth > AngleSurfaceView.roHeight ? 5 : 3;
			int gridY = gridX == 5 ? 3 : 5;

			// texture scale
			float sW = grid_icon[2];
			float sH = -grid_icon[3];
			sW *= AngleSurfaceView.rScale;
			sH *= AngleSurfaceView.rScale;

			// screen scale
			float s = (AngleSurfaceView.roWidth - mDetailViwPadding * AngleSurfaceView.rScale * 2) / (float) gridX;
			float s1 = (AngleSurfaceView.roHeight - mDetailViwPadding * AngleSurfaceView.rScale * (float) 3) / (float) gridY;

			// draw
			float offset, y;
			synchronized (m_sync)
			{
			// Iterates every page; index = page * 15 + row * columns + column, and the inner break
			// stops at the end of mGrids.
			for (int i = 0; i < gridPagesTotal; i++)
			{
				for (int vj = 0; vj < gridY; vj++)
				{
					for (int j = 0; j < gridX; j++)
					{
						int index = (i * (gridX * gridY)) + (vj * gridX + j);
						if (index < mGrids.size())
						{
							DGrid mDGrid = mGrids.get(index);

							// position
							offset = (j * s + mDetailViwPadding * AngleSurfaceView.rScale * 2 + i * AngleSurfaceView.roWidth + mScroll) - gridPage * AngleSurfaceView.roWidth;
							y = (vj * s1 + mDetailViwPadding * AngleSurfaceView.rScale);
							if (offset + sW > 0 && offset < AngleSurfaceView.roWidth)
							{
								if (mDGrid.scanWord != null)
								{
									// set texture
									G.bindTexture(Game.mCatalogTexture, gl, GL10.GL_LINEAR);

									// color reset
									gl.glColor4f(1, 1, 1, 1);

									// Blocked takes priority over fake; otherwise types 2, 4 and 3
									// pick their own icons and any other type uses grid_icon.
									if (mDGrid.scanWord.isBlocked())
									{
										G.draw(gl, grid_block_icon, offset, y, sW, sH);
									} else if (mDGrid.scanWord.isFake())
									{
										G.draw(gl, grid_fake_icon, offset, y, sW, sH);
									} else
									{
										if (mDGrid.scanWord.type == 2) G.draw(gl, grid_amer_icon, offset, y, sW, sH);
										else if (mDGrid.scanWord.type == 4) G.draw(gl, grid_cros_icon, offset, y, sW, sH);
										else if (mDGrid.scanWord.type == 3) G.draw(gl, grid_key_icon, offset, y, sW, sH);
										else G.draw(gl, grid_icon, offset, y, sW, sH);
									}

									// draw rating
									float starSize = 18f * AngleSurfaceView.rScale;
									float gap = 0;
									if (!mDGrid.scanWord.isFake() && mDGrid.scanWord.rate > 0)
									{
										// rate is scaled by 100 and split into 33-point stars. For
										// rate 0.5, 50 gives rc 1 and rc1 17: one full star, two
										// empty ones, and a partial star 35 * 17 / 33 = 18 texture
										// pixels wide over the second.
										int rc = (int) (mDGrid.scanWord.rate * 100) / 33;
										int rc1 = (int) (mDGrid.scanWord.rate * 100) % 33;
										for (int ii = 0; ii < rc; ii++)
										{
											G.draw(gl, star_on, (sW * 0.2f + offset) + ii * starSize + gap, y + sH * 0.43f, starSize, starSize);
										}
										for (int ii = rc; ii < 3; ii++)
										{
											G.draw(gl, star_off, (sW * 0.2f + offset) + ii * starSize + gap, y + sH * 0.43f, starSize, starSize);
										}

										// draw stars
										if (rc1 != 0 && rc < 3)
										{
											star_on_cut[2] = (int) (((float) rc1 / 33 * (float) star_on[2]));
											G.draw(gl, star_on_cut, (sW * 0.2f + offset) + rc * starSize + gap, y + sH * 0.43f, starSize * (float) star_on_cut[2] / (float) star_on[2], starSize);
										}
									} else if (!mDGrid.scanWord.isFake() && mDGrid.scanWord.rate == 0)
									{
										// An unrated, non-fake grid shows three empty stars at
										// half alpha.
										gl.glColor4f(1, 1, 1, 0.5f);
										for (int ii = 0; ii < 3; ii++)
										{
											G.draw(gl, star_off, (sW * 0.2f + offset) + ii * starSize + gap, y + sH * 0.43f, starSize, starSize);
										}
									}

									// reset color
									gl.glColor4f(1, 1, 1, 1);

									// draw progress bar
									if (mDGrid.scanWord.percent > 0)
									{
										// Bar length is percent / 100 * 67 * rScale; for example,
										// 50 percent at rScale 1 gives 33.5 px.
										G.draw(gl, perc,
												offset + 11 * AngleSurfaceView.rScale,
												y + 77 * AngleSurfaceView.rScale,
												mDGrid.scanWord.percent / 100f * (float) 67 * AngleSurfaceView.rScale,
												-perc[3]
										);
									}

									// draw number
									mDGrid.aPointsNum.mPosition.mX = offset + (float) (sW) / 2 - mDGrid.aPointsNum.getWidth() / 2f - 2 * AngleSurfaceView.rScale;
									mDGrid.aPointsNum.mPosition.mY = y + mDGrid.aPointsNum.getHeight() + mPadding * AngleSurfaceView.rScale;
									mDGrid.aPointsNum.draw(gl);
								}
							}
						} else break;
					}
				}
			}
			}
		}

		// reset color
		gl.glColor4f(1, 1, 1, 1);
		// Clearing the flag lets hasDraw fall back to the children and the one-second touch
		// window.
		doDraw = false;
		super.draw(gl);
	}

	/**
	 * Card width: 425 scaled by rScale. It also sizes the tap zone and the carousel step.
	 */
	public final float getDWidth()
	{
		return tw * AngleSurfaceView.rScale;
	}

	/**
	 * Top of the card. In portrait it is 10 * rScale on screens up to 480 px tall, else 65 *
	 * rScale. In landscape the card is centred: height 600 at rScale 1 gives 300 - 270 = 30.
	 */
	public final float getDY()
	{
		float scanY;
		if (AngleSurfaceView.portrait)
		{
			scanY = AngleSurfaceView.roHeight <= 480 ? AngleSurfaceView.rScale * 10 : AngleSurfaceView.rScale * 65;
		} else
		{
			scanY = (float) (AngleSurfaceView.roHeight / 2 - this.th * AngleSurfaceView.rScale / 2);
		}

		return scanY;
	}

	// on touch
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// check click
		if (super.onTouchEvent(event))
		{
			// When the parent handling reports the event consumed, the catalog ignores it and sets
			// no redraw.
			return true;
		}

		// getAction() also carries pointer-index bits, so secondary-pointer actions match none of
		// the cases below.
		int i = (int) event.getAction();
		float offset, y;
		int picked_grid = -1;

		// redraw
		doDraw = true;

		if (!DETAIL_VIEW)
		{
			switch (i)
			{
				// mouse down
				case MotionEvent.ACTION_DOWN:

					// save position
					mSavedX = event.getX();
					this.mClickPosition.mX = event.getX();
					this.mClickPosition.mY = event.getY();

					// save time
					mSavedTime = SystemClock.uptimeMillis();

					break;

				// mouse move
				case MotionEvent.ACTION_MOVE:

					// move
					mScroll = event.getX() - mSavedX;

					// slow down past the edge
					if ((mScroll < 0 && !sRight.isVisible)
							|| (mScroll > 0 && !sLeft.isVisible)
							)
					{
						// Dragging toward a side with no further item moves only a tenth as far; a
						// 200 px drag shows 20 px. The arrow visibility that step() sets marks
						// those edges.
						mScroll /= 10;
					}
					break;

				// mouse up
				case MotionEvent.ACTION_UP:

					// check double click
					if ((int) (System.currentTimeMillis() - mLastClick) < 500 && this.mClickPosition.distance(event.getX(), event.getY()) < 20)
					{
						// border
						if (event.getX() > AngleSurfaceView.roWidth / 2 - getDWidth() / 2 && event.getX() < AngleSurfaceView.roWidth / 2 + getDWidth() / 2)
						{
							// mLastClick is also stamped at ACTION_DOWN, so a single quick tap on
							// the centred card opens the grid view, not only a double tap.
							toggleView(true);
							return true;
						}
					}

					// calculate step
					int timeSec = (int) (SystemClock.uptimeMillis() - mSavedTime);
					// Speed is pixels per millisecond times 20. A 100 px drag over 200 ms gives
					// 10, too slow to flip; 300 px over 200 ms gives 30.
					mScrollSpeed = ((event.getX() - mSavedX) / timeSec) * 20.f;

					// disable move to drag id
					mSavedX = -1;

					// find nearest index
					int id = -1, distance = Integer.MAX_VALUE;

					float w = (float) getDWidth();
					float x1, x2, s = ((w + w * 0.1f));
					float len;

					// scrolling
					int si = mFolders.indexOf(mCurrentFolder);

					// find
					for (int j = 0; j < mFolders.size(); j++)
					{
						// x1 - x2 equals (j - si) * s + mScroll, so the folder nearest the centre
						// wins. Dragging left past half a card, say mScroll -0.6 s, selects si + 1
						// at a distance of 0.4 s.
						x1 = j * s + mScroll;
						x2 = si * s;
						len = Math.abs(x1 - x2);
						if (len < distance)
						{
							distance = (int) len;
							id = j;
						}
					}

					if (id != -1 && id != si)
					{
						// set nearest
						setCurrentFolder(mFolders.get(id));

						// correct position
						float f = si - id;
						// Offsetting mScroll by the index change keeps the cards where they are on
						// screen; step() then eases them into place. For si 2, id 3 and mScroll
						// -0.6 s, mScroll becomes 0.4 s.
						mScroll -= (f * s);
					} else
					{
						// With no nearer folder, a fast flick still moves one folder, provided the
						// matching arrow is visible.
						if (mScrollSpeed < -20f && sRight.isVisible)
						{
							// go next
							setCurrentFolder(mFolders.get(si + 1));
							mScroll += s;
						} else if (mScrollSpeed > 20f && sLeft.isVisible)
						{
							// go prev
							setCurrentFolder(mFolders.get(si - 1));
							mScroll -= s;
						}
					}

					break;
			}
		} else
		{
			// detail mode
			// grid size
			int gridX = AngleSurfaceView.roWidth > AngleSurfaceView.roHeight ? 5 : 3;
			int gridY = gridX == 5 ? 3 : 5;

			// texture scale
			float sW = grid_icon[2];
			float sH = -grid_icon[3];
			sW *= AngleSurfaceView.rScale;
			sH *= AngleSurfaceView.rScale;

			// screen scale
			float s = (AngleSurfaceView.roWidth - mDetailViwPadding * AngleSurfaceView.rScale * 2) / (float) gridX;
			float s1 = (AngleSurfaceView.roHeight - mDetailViwPadding * AngleSurfaceView.rScale * (float) 3) / (float) gridY;

			switch (i)
			{

				case MotionEvent.ACTION_DOWN:

					// save x
					mSavedX = event.getX();
					this.mClickPosition.mX = event.getX();
					this.mClickPosition.mY = event.getY();

					// save time
					mSavedTime = SystemClock.uptimeMillis();

					break;

				case MotionEvent.ACTION_MOVE:

					mScroll = event.getX() - mSavedX;

					// slow down past the edge
					if ((mScroll < 0 && !sRight.isVisible)
							|| (mScroll > 0 && !sLeft.isVisible)
							)
					{
						// recalc
						mScroll /= 10;
					}

					break;

				case MotionEvent.ACTION_UP:

					// check request to open
					if ((int) (System.currentTimeMillis() - mLastClick) < 500 && this.mClickPosition.distance(event.getX(), event.getY()) < 20)
					{
						// Only the current page is hit-tested; its page term cancels to zero,
						// leaving the column offset plus mScroll.
						mainCycle1:
						for (int vj = 0; vj < gridY; vj++)
						{
							for (int j = 0; j < gridX; j++)
							{
								int index = gridX * gridY * gridPage + (gridX * vj + j);
								if (index >= mGrids.size()) break;

								// position
								offset = j * s + mDetailViwPadding * AngleSurfaceView.rScale * 2 + mScroll;
								y = (vj * s1 + mDetailViwPadding * AngleSurfaceView.rScale);

								// click
								if (event.getX() > offset && event.getX() < offset + sW && event.getY() > y && event.getY() < y + sH)
								{
									// pick up
									picked_grid = index;
									break mainCycle1;
								}
							}
						}

						// detect hit
						if (picked_grid != -1 && picked_grid < mGrids.size())
						{
							DGrid mDGrid = mGrids.get(picked_grid);

							if (mDGrid != null && mDGrid.scanWord != null)
							{
								// Blocked tiles only show a warning, chosen by network state. Fake
								// tiles, when online, show the wait indicator and queue
								// mGridToLoad for the load thread. Other tiles open at once
								// through selector.
								if (mDGrid.scanWord.isBlocked())
								{
									// check internet
									if (!Game.mDB.isOnline())
									{
										Game.Instance.showDialog(101, 0, Game.r.getString(R.string.warning), Game.r.getString(R.string.err_cant_download));
									} else
									{
										// alert
										Game.Instance.showDialog(101, 0, Game.r.getString(R.string.warning), Game.r.getString(R.string.err_cant_get_buy));
									}
								} else if (mDGrid.scanWord.isFake())
								{
									// check internet
									if (!Game.mDB.isOnline())
									{
										Game.Instance.showDialog(101, 0, Game.r.getString(R.string.warning), Game.r.getString(R.string.err_cant_download));
									} else
									{
										ToolWait.show();
										mGridToLoad = mDGrid;
									}
								} else
								{
									selector.itemPressed(mDGrid.scanWord.mID, mDGrid.scanWord);
								}
								// Returning here skips the mLastClick stamp and the parent call at
								// the end.
								return true;
							}
						}
					}

					// animation
					int timeSec = (int) (SystemClock.uptimeMillis() - mSavedTime);
					// Same speed formula as the carousel, computed when the tap did not hit a
					// tile.
					mScrollSpeed = ((event.getX() - mSavedX) / timeSec) * 20.f;

					// disable move to drag id
					mSavedX = -1;

					// find nearest
					int id = -1;
					int distance = Integer.MAX_VALUE;
					float x1, x2, len;

					// Pages are one screen width apart; the page nearest the viewport becomes
					// current.
					for (int j = 0; j < gridPagesTotal; j++)
					{
						x1 = j * AngleSurfaceView.roWidth + mScroll;
						x2 = gridPage * AngleSurfaceView.roWidth;
						len = Math.abs(x1 - x2);
						if (len < distance)
						{
							distance = (int) len;
							id = j;
						}
					}

					// mScroll is corrected by the page change so nothing jumps, the page is saved,
					// and the method returns early after the parent sees the event.
					if (id != -1 && id != gridPage)
					{
						float fi = gridPage - id;
						mScroll -= (fi * AngleSurfaceView.roWidth);
						gridPage = id;

						// save position
						saveCurrentFolder();

						// request scroll
						mLastClick = System.currentTimeMillis();
						super.onTouchEvent(event);
						return true;
					} else
					{
						// A flick past speed 20 turns one page when the arrow for that direction
						// is visible, shifting mScroll by a screen width so the page slides in.
						if (mScrollSpeed < -20f && sRight.isVisible)
						{
							// next
							gridPage += 1;
							mScroll += AngleSurfaceView.roWidth;

							// save position
							saveCurrentFolder();
						} else if (mScrollSpeed > 20f && sLeft.isVisible)
						{
							// prev
							gridPage -= 1;
							mScroll -= AngleSurfaceView.roWidth;

							// save position
							saveCurrentFolder();
						}
					}

					break;
			}
		}

		// loop
		mLastClick = System.currentTimeMillis();

		// The parent sees every event the catalog handled, and the method always reports it
		// consumed.
		super.onTouchEvent(event);
		return true;
	}

	// change view mode
	public final void toggleView(boolean b)
	{
		// true rebuilds the tiles for the current folder and opens its saved page; false returns
		// to the carousel. Both reset the scroll state.
		DETAIL_VIEW = b;

		if (DETAIL_VIEW)
		{
			// update grids
			synchronized (m_sync)
			{
				// The rebuild happens under m_sync because draw and the load thread iterate
				// mGrids.
				mGrids.clear();

				if (mCurrentFolder == null)
				{
					mCurrentFolder = mFolders.size() > 0 ? mFolders.get(0) : null;
				}

				if (mCurrentFolder != null)
				{
					// Tiles are numbered from 1 in database id order; the number is drawn on each
					// tile.
					int addIndex = 1;
					for (ScanWordGrid scanWordGrid : Game.mDB.getScanWords(1000, mCurrentFolder.scanFolder.id, "id", "asc"))
					{
						mGrids.add(new DGrid(scanWordGrid, addIndex));
						addIndex++;
					}
				}

				// calculate page count
				gridPagesTotal = (int) Math.ceil(mGrids.size() / 15f);

				// set last page
				gridPage = 0;
				if (mCurrentFolder != null)
				{
					// A saved page is honoured only when it lies within 0..gridPagesTotal - 1;
					// otherwise the first page is shown.
					int lastPage = Game.pref.getInt(mCurrentFolder.scanFolder.id + "_gridPage", -1);
					if (lastPage > -1 && lastPage < gridPagesTotal)
					{
						gridPage = lastPage;
					}
				}
			}

			mScroll = 0;
			mSavedX = -1;

			// Detail view hides the slider and close button; the carousel branch shows them again.
			mSlider.setVisible(false);
			sClose.setVisible(false);
		} else
		{
			mScroll = 0;
			mSavedX = -1;

			// show all
			mSlider.setVisible(true);
			sClose.setVisible(true);
		}

		doDraw = true;
	}

	// hide completed
	public final void hideCompleted()
	{
		// Runs entirely under m_sync since mFolders is shared with run() and draw.
		synchronized (m_sync)
		{
		boolean needSwitch = false;

		// hide solved
		if (!G.SHOW_COMPLETE_SETS)
		{
			// Collects first and removes after the loop, because removing from an ArrayList inside
			// its own for-each loop throws ConcurrentModificationException.
			ArrayList<DFolder> toDelete = new ArrayList<DFolder>();
			for (DFolder mFolder : mFolders)
			{
				if (mFolder.complete && mFolders.size() - toDelete.size() > 0)
				{
					toDelete.add(mFolder);
					if (mFolder == mCurrentFolder)
					{
						needSwitch = true;
					}
				}
			}

			// remove
			for (DFolder dFolder : toDelete)
			{
				mFolders.remove(dFolder);
			}
		}

		// hide manual
		SharedPreferences settings = Game.pref;
		ArrayList<DFolder> toDelete = new ArrayList<DFolder>();
		for (DFolder mFolder : mFolders)
		{
			// "hide_<id>" flags come from itemPressed case 7 and stay set in preferences, so those
			// folders are dropped on every visit.
			if (settings.getBoolean("hide_" + mFolder.scanFolder.id, false) && mFolders.size() - toDelete.size() > 0)
			{
				toDelete.add(mFolder);
				if (mFolder == mCurrentFolder)
				{
					needSwitch = true;
				}
			}
		}

		// remove
		for (DFolder dFolder : toDelete)
		{
			mFolders.remove(dFolder);
		}

		// switch
		if (needSwitch && mFolders.size() > 0)
		{
			// When the current folder was removed, the first remaining folder becomes current and
			// is saved.
			setCurrentFolder(mFolders.get(0));
		}
		}
	}

	// save position
	public final void saveCurrentFolder()
	{
		SharedPreferences settings = Game.pref;
		SharedPreferences.Editor editor = settings.edit();
		// Writes "current_folder" and "<id>_gridPage", the keys that added and toggleView read
		// back. apply() commits them asynchronously.
		editor.putInt("current_folder", mCurrentFolder != null ? mCurrentFolder.scanFolder.id : -1);
		if (mCurrentFolder != null)
		{
			editor.putInt(mCurrentFolder.scanFolder.id + "_gridPage", gridPage);
		}
		editor.apply();
	}

	// set current folder
	public final void setCurrentFolder(DFolder dFolder)
	{
		// Does not touch mScroll; callers that animate adjust it themselves.
		mCurrentFolder = dFolder;

		// update buttons
		updateButtons();

		// save position
		saveCurrentFolder();
	}

	// set folder and move to it
	public final void setCurrentFolderMove(DFolder needFolder, boolean b)
	{
		// Works only in carousel view. With b false, mScroll = s * (oi - ci) keeps the target card
		// where it was drawn; from ci 0 to oi 2 at s 467, mScroll is 934, which step() eases to 0.
		if (!DETAIL_VIEW)
		{
			float w = (float) getDWidth();
			float s = ((w + w * 0.1f));

			int ci = mFolders.indexOf(mCurrentFolder);
			int oi = mFolders.indexOf(needFolder);

			if (b)
			{
				mScroll = 0;
				mSavedX = -1;
			} else
			{
				float f = oi - ci;
				mScroll = (s * f);
			}

			mCurrentFolder = needFolder;

			// update buttons
			updateButtons();

			// save position
			saveCurrentFolder();
		}
	}

	// item pressed
	@Override
	public final void itemPressed(int id, ScanWordGrid scanWordGrid)
	{
		// s is the carousel step, card width times 1.1.
		float w, s;
		w = (float) getDWidth();
		s = ((w + w * 0.1f));
		switch (id)
		{
			// previous
			case 0:
				if (!DETAIL_VIEW)
				{
					// With mScroll -s, the previous current card still draws where it was, and the
					// new one slides in from the left. The detail branch does the same with one
					// screen width per page.
					mScroll = -(s);
					setCurrentFolder(mFolders.get(mFolders.indexOf(mCurrentFolder) - 1));
				} else
				{
					mScroll = -AngleSurfaceView.roWidth;
					gridPage--;

					// save position
					saveCurrentFolder();
				}
				break;

			// next
			case 1:
				if (!DETAIL_VIEW)
				{
					mScroll = (s);
					setCurrentFolder(mFolders.get(mFolders.indexOf(mCurrentFolder) + 1));
				} else
				{
					mScroll = +AngleSurfaceView.roWidth;
					gridPage++;

					// save position
					saveCurrentFolder();
				}
				break;

			// back
			case 3:
				back();
				break;

			// load all
			case 4:
				ToolWait.show();

				// The load thread picks this up within about a second, downloads the folder and
				// hides the wait indicator.
				mFolderToLoad = mCurrentFolder.scanFolder;
				break;

			case 5:
				try
				{
					// When the key is missing, both key and purchased come from icon, split at
					// '|'. An icon without '|' throws on index 1; that is caught and logged.
					if (mCurrentFolder != null && mCurrentFolder.scanFolder.key == null)
					{
						if (mCurrentFolder.scanFolder.icon != null && mCurrentFolder.scanFolder.icon.length() > 0)
						{
							mCurrentFolder.scanFolder.key = mCurrentFolder.scanFolder.icon.split("\\|")[0];
							mCurrentFolder.scanFolder.purchased = mCurrentFolder.scanFolder.icon.split("\\|")[1];
						}
					}
				} catch (Exception e)
				{
					Log.e("SCANWORD", e.getMessage(), e);
				}
				break;

			case 6:
				addObject(new SMSDialog(mContext));
				break;

			case 7:
				if (mCurrentFolder != null)
				{
					SharedPreferences settings = Game.pref;
					SharedPreferences.Editor editor = settings.edit();
					// The flag is stored in preferences before hideCompleted runs, so the folder
					// disappears now and on later visits.
					editor.putBoolean("hide_" + mCurrentFolder.scanFolder.id, true);
					editor.apply();

					hideCompleted();
					Game.Instance.showDialog(101, 0, Game.r.getString(R.string.info), Game.r.getString(R.string.just_hide_folder));
				}
				break;

			case 8:
				if (mCurrentFolder != null)
				{
					// Only shows a confirmation dialog; this method deletes nothing.
					Game.Instance.showOldDialog(108, 0, Game.r.getString(R.string.warning), Game.r.getString(R.string.check_delete_all));
				}
				break;

			case 9:
			{
				ToolWait.show();

				// Cleared first so repeated presses do not queue a folder twice; each folder is
				// recounted before deciding.
				mFoldersToLoad.clear();

				for (DFolder dfolder : mFolders)
				{
					// update ghost count
					dfolder.ghost_count = Game.mDB.getScanWordsGhostCount(dfolder.scanFolder.id);
					dfolder.totalCount = Game.mDB.getScanWordsCount(dfolder.scanFolder.id);

					// check if empty
					if (dfolder.totalCount == 0 || dfolder.ghost_count > 0)
					{
						mFoldersToLoad.add(dfolder);
					}
				}

			}
			break;
		}
	}

	// update
	@Override
	public final void step(float pDelay)
	{
		// button size
		this.sRight.mBaseScale = AngleSurfaceView.rScale;
		this.sLeft.mBaseScale = AngleSurfaceView.rScale;
		this.sBack.mBaseScale = AngleSurfaceView.rScale * 0.8f;

		this.sGetAll.mBaseScale = AngleSurfaceView.rScale;
		this.sDeleteAll.mBaseScale = AngleSurfaceView.rScale;

		this.sGetAllFolders.mBaseScale = AngleSurfaceView.rScale;

		this.sClose.mBaseScale = AngleSurfaceView.rScale;

		float y, y1;
		float dY = getDY();
		// Both are the bottom edge of the card, th * rScale below getDY().
		y = (th * AngleSurfaceView.rScale + dY);
		y1 = (th * AngleSurfaceView.rScale + dY);

		// animation
		if (mSavedX == -1)
		{
			// Eases only when no drag is active. Each frame removes a tenth of the offset, at
			// least 1 px, and values within ±1 snap to 0; 100 becomes 90, then 81, and so on.
			if (mScroll != 0)
			{
				float s = Math.abs((mScroll / 10));
				s = s < 1 ? 1 : s;

				if (mScroll < 1 && mScroll > -1) mScroll = 0;
				if (mScroll < 0) mScroll += s;
				if (mScroll > 0) mScroll -= s;
				doDraw = true;
			}
		}

		// show all magazines
		sGetAllFolders.x = AngleSurfaceView.roWidth - sGetAllFolders.getWidth() * 1.1f;
		sGetAllFolders.y = AngleSurfaceView.roHeight - sGetAllFolders.getHeight() * 1.1f;

		// scroll
		if (!DETAIL_VIEW)
		{
			// In the carousel sGetAll follows the card through mScroll and moves off-screen at y
			// -300 once the drag exceeds 50 px; sDeleteAll is parked at -1000.
			sGetAll.x = (AngleSurfaceView.roWidth / 2) + mScroll - 30 * AngleSurfaceView.rScale;
			sDeleteAll.y = -1000;

			// get
			sGetAll.y = y - AngleSurfaceView.rScale * 175;
			if (Math.abs(mScroll) > 50)
			{
				sGetAll.y = -300;
			}

			sClose.x = (AngleSurfaceView.roWidth / 2) + mScroll + 155 * AngleSurfaceView.rScale;
			// sClose sits 380 * rScale above sGetAll and likewise follows mScroll.
			sClose.y = sGetAll.y - AngleSurfaceView.rScale * 380;

			if (G.DOWNLOAD_ALL_MAGAZINES) sGetAllFolders.setVisible(true);
			else sGetAllFolders.setVisible(false);
		} else
		{
			// In detail view sGetAll goes to the bottom-right corner and sDeleteAll to the bottom
			// centre on the same row.
			sGetAll.x = (AngleSurfaceView.roWidth - mPadding * AngleSurfaceView.rScale - sGetAll.getWidth());
			sGetAll.y = (AngleSurfaceView.roHeight - mPadding * AngleSurfaceView.rScale - sGetAll.getHeight());

			sDeleteAll.x = AngleSurfaceView.roWidth / 2f - sDeleteAll.getWidth() / 2;
			sDeleteAll.y = sGetAll.y;

			sGetAllFolders.setVisible(false);
		}

		sLeft.x = mPadding * AngleSurfaceView.rScale;
		sLeft.y = AngleSurfaceView.roHeight * 0.5f;

		sRight.x = (AngleSurfaceView.roWidth - sRight.getWidth()) - mPadding * AngleSurfaceView.rScale;
		sRight.y = AngleSurfaceView.roHeight * 0.5f;

		if (!DETAIL_VIEW)
		{
			if (AngleSurfaceView.portrait)
			{
				// portrait format
				sRight.y = AngleSurfaceView.rScale * 65 + th * AngleSurfaceView.rScale / 2 - sRight.height;
				sLeft.y = AngleSurfaceView.rScale * 65 + th * AngleSurfaceView.rScale / 2 - sLeft.height;

				mSlider.y = y1;

				// When roAspect is below 1.34, the slider is lifted by 50 * rScale.
				if (AngleSurfaceView.roAspect < 1.34)
				{
					mSlider.y = y1 - AngleSurfaceView.rScale * 50;
				}
			}
		}

		sBack.x = mPadding * AngleSurfaceView.rScale;
		sBack.y = AngleSurfaceView.roHeight - sLeft.getHeight() - mPadding * AngleSurfaceView.rScale;

		if (!DETAIL_VIEW && mCurrentFolder != null)
		{
			// The arrows appear only where a further folder or page exists; onTouchEvent reuses
			// these flags for edge damping and flicks.
			sLeft.setVisible(mFolders.indexOf(mCurrentFolder) > 0);
			sRight.setVisible(mFolders.indexOf(mCurrentFolder) >= mFolders.size() - 1 ? false : true);
		} else if (DETAIL_VIEW)
		{
			sLeft.setVisible(gridPage > 0);
			sRight.setVisible(gridPage >= gridPagesTotal - 1 ? false : true);
		}

		super.step(pDelay);
	}

	// back
	public final void back()
	{
		// In the carousel it hands control back with action 11; in detail view it returns to the
		// carousel.
		if (!DETAIL_VIEW)
			Game.mScanUI.setAction(11);
		else
		{
			toggleView(false);
		}
		doDraw = true;
	}

	// grid item
	public final class DGrid
	{
		/**
		 * Holds the tile's 1-based position in the folder, set from addIndex, not a points value.
		 */
		public AngleString aPointsNum;

		public ScanWordGrid scanWord;

		public DGrid(ScanWordGrid scanWordGrid, int addIndex)
		{
			// create scan word
			this.scanWord = scanWordGrid;

			// create text
			aPointsNum = new AngleString(Game.headerFontDigits, "" + addIndex, 0, 0);
			aPointsNum.color(0f, 0.1f, 0.2f, 0.65f);
			aPointsNum.mScale = AngleSurfaceView.rScale * 0.4F;
		}
	}

	// folder item
	public final class DFolder
	{
		// internal state data
		public int ghost_count = 0;
		public int totalCount = 0;
		/**
		 * Treated by draw as a fraction: times 100, split into five 20-point stars.
		 */
		public float rating = 0f;

		/**
		 * True only when at least one scanword exists and all are completed; an empty folder is
		 * never complete.
		 */
		public boolean complete = false;

		// folder data for update
		public ScanFolder scanFolder;

		// title
		public AngleString aTitle, aDescr, aNumber;

		// items text
		public AngleString aDone, aDoneNum, aTotal, aTotalNum, aPoints, aPointsNum;

		public DFolder(ScanFolder scanFolder)
		{
			// title
			aTitle = new AngleString(Game.dialogFont30, "", 0, 0);
			aTitle.setScale(AngleSurfaceView.rScale * 0.8F);

			aNumber = new AngleString(Game.dialogFont30, "N " + scanFolder.id, 0, 0, 1, 1, 1);
			aNumber.mScale = AngleSurfaceView.rScale * 0.66F;

			// Uses the text inside the first parentheses when present: "Set (Spring)" becomes
			// "Spring". Otherwise the whole name is used.
			if (scanFolder.name.contains("("))
			{
				aTitle.set(scanFolder.name.split("\\(")[1].split("\\)")[0]);
			} else
			{
				aTitle.set(scanFolder.name);
			}

			// calculate font
			AngleFont descrFont;
			// Screens 320 px or less in either dimension get the smaller fonts and the 0.35 text
			// scale.
			if (AngleSurfaceView.roWidth > 320 && AngleSurfaceView.roHeight > 320)
				descrFont = Game.dialogFont12;
			else
				descrFont = Game.dialogFont9;

			// init source
			aDescr = new AngleString(descrFont, "", 0, 0);
			aDescr.color(0, 0.21f, 0.3f, 1);
			// Display width is limited to 58 percent of the card width.
			aDescr.mDisplayWidth = (int) (getDWidth() * 0.58f);
			aDescr.setScale(AngleSurfaceView.rScale);

			aDescr.set(scanFolder.description.replace('\n', ' '));

			// create font
			AngleFont numFont = Game.dialogFont30;

			// scale
			float as = AngleSurfaceView.rScale * (AngleSurfaceView.roWidth > 320 && AngleSurfaceView.roHeight > 320 ? 0.5f : 0.35f);

			// total items
			aTotal = new AngleString(numFont, Game.r.getString(R.string.cat_total), 0, 0);
			aTotal.color(0, 0.21f, 0.3f, 1);
			aTotal.setScale(as);

			totalCount = Game.mDB.getScanWordsCount(scanFolder.id);
			aTotalNum = new AngleString(numFont, "" + totalCount, 0, 0);
			aTotalNum.color(0, 0.21f, 0.3f, 1);
			aTotalNum.setScale(as);

			ghost_count = Game.mDB.getScanWordsGhostCount(scanFolder.id);

			// done items
			int doneCount = Game.mDB.getScanWordsCompletedCount(scanFolder.id);

			aDone = new AngleString(numFont, Game.r.getString(R.string.cat_solved), 0, 0);
			aDone.color(0, 0.21f, 0.3f, 1);
			aDone.setScale(as);

			aDoneNum = new AngleString(numFont, "" + doneCount, 0, 0);
			aDoneNum.color(0, 0.21f, 0.3f, 1);
			aDoneNum.setScale(as);

			// complete
			complete = totalCount > 0 && doneCount > 0 && doneCount == totalCount;

			// points
			aPoints = new AngleString(numFont, Game.r.getString(R.string.cat_points), 0, 0);
			aPoints.color(1, 1, 1, 1);
			aPoints.setScale(as);

			// Left empty here; refreshTexts fills it from scanFolder.points.
			aPointsNum = new AngleString(numFont, "", 0, 0);
			aPointsNum.color(1, 1, 1, 1);
			aPointsNum.setScale(as);

			// rate
			rating = Game.mDB.getScanWordsAverageRate(scanFolder.id);

			// data
			this.scanFolder = scanFolder;
		}

		// update
		public final void refreshTexts()
		{
			// Any exception is swallowed, leaving the earlier texts, rating and complete flag in
			// place.
			try
			{
				int t = Game.mDB.getScanWordsCount(scanFolder.id);
				int d = Game.mDB.getScanWordsCompletedCount(scanFolder.id);
				aTotalNum.set("" + t);
				aDoneNum.set("" + d);
				aPointsNum.set("" + scanFolder.points);

				// rating
				this.rating = Game.mDB.getScanWordsAverageRate(scanFolder.id);

				// complete
				complete = t > 0 && d > 0 && d == t;
			} catch (Exception e)
			{
			}
		}

		// draw
		public final void draw(GL10 gl, float x, float y, float dw, float dh, float fcolor, int mCount, float diFF)
		{
			// fcolor is the card alpha, mCount a frame level 0..4 chosen by distance from the
			// centre, and diFF the cross-fade weight between adjacent frames.
			G.bindTexture(Game.mCatalogTexture, gl, GL10.GL_LINEAR);

			gl.glColor4f(1, 1, 1, fcolor);

			// patterns
			if (mCount > 0)
			{
				G.draw(gl, pages[5], x, y, dw, dh);
			} else
			{
				G.draw(gl, pages[0], x, y, dw, dh);
			}
			// Text and stars are drawn only when mCount is non-zero, that is, within half a step
			// of the centre.
			if (mCount != 0)
			{
				int rcs = pages[mCount][2];

				// draw stars
				float gap = 4, starSize = 27f * AngleSurfaceView.rScale, starX = x + dw * 0.44f, starY = y + dh * 0.345f;
				// For rating 0.47, 47 gives rc 2 and rc1 7: two full stars, three empty ones, and
				// a partial star 35 * 7 / 20 = 12 texture pixels wide.
				int rc = (int) (rating * 100) / 20;
				int rc1 = (int) (rating * 100) % 20;
				for (int i = 0; i < rc; i++)
				{
					G.draw(gl, star_on, starX + i * (starSize + gap * AngleSurfaceView.rScale), starY, starSize, starSize);
				}
				for (int i = rc; i < 5; i++)
				{
					G.draw(gl, star_off, starX + i * (starSize + gap * AngleSurfaceView.rScale), starY, starSize, starSize);
				}

				if (rc1 != 0)
				{
					star_on_cut[2] = (int) (((float) rc1 / 20 * (float) star_on[2]));
					G.draw(gl, star_on_cut, starX + rc * (starSize + gap * AngleSurfaceView.rScale), starY, starSize * (float) star_on_cut[2] / (float) star_on[2], starSize);
				}

				// number
				aNumber.mAlpha = fcolor;
				aNumber.mPosition.mX = x + dw * 0.82f;
				aNumber.mPosition.mY = y + dh * 0.133F;
				aNumber.draw(gl);

				// title
				aTitle.color(0, 0, 0, fcolor);
				// The title is centred on x + dw * 0.46 + 60 * rScale.
				aTitle.mPosition.mX = x + dw * 0.46f + (120 * AngleSurfaceView.rScale) / 2 - aTitle.getWidth() / 2;
				aTitle.mPosition.mY = y + dh * 0.17f;
				aTitle.draw(gl);

				// descr
				aDescr.mAlpha = fcolor;
				aDescr.mPosition.mX = x + dw * 0.3f;
				aDescr.mPosition.mY = y + dh * 0.21f;
				aDescr.draw(gl);

				// items
				float nx = x + dw * 0.43f, ny = y + dh * 0.51f;

				// total
				aTotal.mAlpha = fcolor;
				aTotal.mPosition.mX = nx;
				aTotal.mPosition.mY = ny;
				aTotal.draw(gl);

				// total number
				aTotalNum.mAlpha = fcolor;
				// Numbers are right-aligned at nx + 170 * rScale, against their labels at nx.
				aTotalNum.mPosition.mX = nx + 170 * AngleSurfaceView.rScale - aTotalNum.getWidth();
				aTotalNum.mPosition.mY = ny;
				aTotalNum.draw(gl);

				// done
				aDone.mAlpha = fcolor;
				aDone.mPosition.mX = nx;
				aDone.mPosition.mY = y + dh * 0.56f;
				aDone.draw(gl);

				// done number
				aDoneNum.mAlpha = fcolor;
				aDoneNum.mPosition.mX = nx + 170 * AngleSurfaceView.rScale - aDoneNum.getWidth();
				aDoneNum.mPosition.mY = y + dh * 0.56f;
				aDoneNum.draw(gl);

				// points
				aPoints.mAlpha = fcolor;
				aPoints.mPosition.mX = nx;
				aPoints.mPosition.mY = y + dh * 0.625f;
				aPoints.draw(gl);

				// points number
				aPointsNum.mAlpha = fcolor;
				aPointsNum.mPosition.mX = nx + 170 * AngleSurfaceView.rScale - aPointsNum.getWidth();
				aPointsNum.mPosition.mY = y + dh * 0.625f;
				aPointsNum.draw(gl);
			}

			// last
			if (mCount > 0)
			{
				// set texture
				G.bindTexture(Game.mCatalogTexture, gl, GL10.GL_LINEAR);

				// color reset
				gl.glColor4f(1, 1, 1, diFF);

				// Cross-fades the lower frame at alpha diFF with the upper at 1 - diFF. For kk 4
				// and kf 0.8, pages[3] is drawn at 0.8 and pages[4] at 0.2.
				G.draw(gl, pages[mCount - 1], x, y, dw, dh);

				// color reset
				gl.glColor4f(1, 1, 1, 1 - diFF);

				// draw page
				G.draw(gl, pages[mCount], x, y, dw, dh);
			}
		}
	}

	// update thread
	@Override
	public final void run()
	{
		// Wakes every ten seconds but contacts the server only when ten minutes have passed since
		// lastUpdate, which is static and so shared by every Catalog.
		while (!interrupted)
		{
			try
			{
				// check for new
				if (System.currentTimeMillis() - lastUpdate > (1000 * 60 * 10))
				{
					// Set before the request, so a failed sync waits another ten minutes unless
					// the load thread zeroes lastUpdate.
					lastUpdate = System.currentTimeMillis();

					// get versions
					String data = "";
					for (ScanFolder scanFolder : Game.mDB.getScanFolders())
					{
						// Builds "id;version:" pairs, for example "5;3:7;1:" for two folders.
						data += scanFolder.id + ";" + scanFolder.version + ":";
					}

					// one-time full request
					if (!Game.pref.contains("purchase_fix_0"))
					{
						// While the "purchase_fix_0" preference is absent, the fixed "0;0" is sent
						// instead of the version list, and the preference is then set so this
						// happens once.
						data = "0;0";

						SharedPreferences settings = Game.pref;
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("purchase_fix_0", true);
						editor.apply();
					}

					String sl = DBUtil.postLocation(new String[]{"b", "l", "k", "v", "d"}, new String[]{"lmm", "-1", DBUtil.encrypt(Game.DeviceID() + "," + Math.random()), "" + Game.Version, data});

					// if exists data
					if (sl != null)
					{
						// Records are separated by ';' and fields by '^'. Fields 1 to 3 are id,
						// caption and version; optional fields are 4 description, 5 an encrypted
						// '|' list whose parts 0 and 2 are used, and 7 points. Field 6 only has to
						// be present for icon to be set.
						String fa[] = sl.split(";");

						for (String mf : fa)
						{
							// remove blank
							if (mf == null || mf.length() == 0) continue;

							String pa[] = mf.split("\\^");

							int id = Integer.parseInt(pa[1]);
							String caption = pa[2];
							int version = Integer.parseInt(pa[3]);
							String description = "";
							if (pa.length >= 5)
							{
								description = pa[4];
							}
							String uin = null, pin = null;
							if (pa.length >= 6)
							{
								if (pa[5].length() > 0)
								{
									String uz[] = DBUtil.decrypt(pa[5]).split("\\|");
									uin = uz[0];
									pin = uz[2];
								}
							}
							String icon = "";
							if (uin != null && pa.length >= 7)
							{
								icon = uin + "|" + pin;
							}
							int points = 0;
							if (pa.length >= 8)
							{
								points = Integer.parseInt(pa[7]);
							}

							// check new
							ScanFolder scanFolder = null;
							// Matches the server id against folders already in memory, under the
							// lock.
							synchronized (m_sync)
							{
							for (DFolder mDFolder : mFolders)
							{
								if (mDFolder.scanFolder.id == id)
								{
									scanFolder = mDFolder.scanFolder;
									break;
								}
							}
							}

							// get folders
							ArrayList<ScanWordGrid> folderScans = Game.mDB.getScanWords(1, id, "id", "asc");

							if (scanFolder == null)
							{
								// An unknown folder is inserted and marked changed. It enters
								// mFolders unless hidden by hand or complete while completed sets
								// are hidden; the old slider puts it first, matching its
								// newest-first order.
								scanFolder = new ScanFolder(id, -1, version, points, caption, description, icon);
								scanFolder.changed = true;
								Game.mDB.insertFolder(scanFolder);

								// add new folder to pool
								synchronized (m_sync)
								{
									// a folder hidden by hand stays out, as in hideCompleted()
									if (Game.pref.getBoolean("hide_" + scanFolder.id, false))
									{
									} else if (!G.SHOW_COMPLETE_SETS)
									{
										int t = Game.mDB.getScanWordsCount(scanFolder.id);
										int d = Game.mDB.getScanWordsCompletedCount(scanFolder.id);
										if (!(t != 0 && d != 0 && d == t))
										{
											if (G.OLD_SLIDER)
												mFolders.add(0, new DFolder(scanFolder));
											else
												mFolders.add(new DFolder(scanFolder));
										}
									} else
									{
										if (G.OLD_SLIDER)
											mFolders.add(0, new DFolder(scanFolder));
										else
											mFolders.add(new DFolder(scanFolder));
									}
								}

							} else if (scanFolder.version != version || folderScans.size() == 0 || points != scanFolder.points || (icon.length() > 0 && (scanFolder.icon == null || scanFolder.icon.length() == 0 || !icon.equals(scanFolder.icon)))
									)
							{
								// update folder
								scanFolder.version = version;
								// Existing folders are overwritten when version, points or a
								// non-empty icon differ, or when no scanwords exist locally.
								scanFolder.points = points;
								scanFolder.name = caption;
								scanFolder.description = description;
								scanFolder.icon = icon;
								scanFolder.changed = true;
							}

							// update description
							if (!scanFolder.changed && !description.equalsIgnoreCase(scanFolder.description))
							{
								// A description-only change still marks the folder changed so it
								// is saved and its scanwords re-fetched.
								scanFolder.description = description;
								scanFolder.changed = true;
							}

							// update encrypted status
							scanFolder.key = uin;
							// Once purchased is "yes" it stays "yes"; otherwise it takes pin,
							// which may be null.
							scanFolder.purchased = "yes".equals(scanFolder.purchased) ? "yes" : pin;

							// anyway update folder for loading
							if (scanFolder.changed)
							{
								// Changed folders are saved, then their scanword list is requested
								// with an encrypted "<id>,<device id>" key.
								Game.mDB.updateFolder(scanFolder);

								// load scanwords for folder
								String k = DBUtil.encrypt(scanFolder.id + "," + Game.DeviceID());
								String sl1 = DBUtil.postLocation(new String[]{"b", "k"}, new String[]{"gms", k});
								if (sl1 != null && sl1.length() > 0)
								{
									// update
									String gd[] = sl1.split("\r\n");
									for (String gm : gd)
									{
										// remove blank strings
										if (gm == null || gm.length() == 0) continue;

										// parse
										String data1[] = gm.split(",");
										// Lines are split by CRLF and fields by ','. The fields
										// are 0 id, 1 caption, 2 type, 3 cols, 4 rating and 5 a
										// flag compared with "0".
										boolean add1 = "0".equals(data1[5]);

										float rating_id = Float.parseFloat(data1[4]);
										int id_id = Integer.parseInt(data1[0]);
										int type = Integer.parseInt(data1[2]);
										int cols = Integer.parseInt(data1[3]);
										String caption_id = data1[1];

										// get scanword
										ScanWordGrid sg = Game.mDB.getScanWord(id_id);

										// check folder
										if (sg != null && sg.mFolderId != scanFolder.id)
										{
											// wrong folder
											Game.mDB.updateGridFolder(scanFolder.id, sg);
											continue;
										}

										// first add
										if (sg == null)
										{
											// Unknown scanwords become ghost entries, passed -1
											// when the flag is "0" and 0 otherwise, along with the
											// server rating.
											Game.mDB.insertGhostScanWord(id_id, type, cols, caption_id, scanFolder.id, add1 ? -1 : 0, rating_id);
										} else
										{
											// update grid
											Game.mDB.updateGrid(sg);
										}
									}
								}
							}
						}

						// refresh names
						synchronized (m_sync)
						{
						for (DFolder mDFolder : mFolders)
						{
							// Recounts every card after the sync, under the lock, since draw reads
							// the same list.
							mDFolder.refreshTexts();
						}
						}

						// last folder
						if (mCurrentFolder == null)
						{
							// If the sync produced the first folders, the first one becomes
							// current.
							setCurrentFolder(mFolders.size() > 0 ? mFolders.get(0) : null);
						}
					}
				}
				Thread.sleep(10 * 1000);
			} catch (Exception e)
			{
				try
				{
					// After an exception the loop waits a second and tries again, but the
					// ten-minute gate still holds because lastUpdate was already set.
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}

				Log.e("SCANWORD", e.getMessage(), e);
			}
		}
	}
}
