/*
 * Shows one puzzle grid on a GL surface and lets the user pan, pinch-zoom, tap and long-press it.
 * The view state is an offset (dx, dy), a pivot in unscaled grid units and a scale, and draw
 * copies all three into the loaded BaseScanword while holding sync. Touch events change that state
 * and turn taps into grid clicks or double clicks. step runs every frame for inertial scroll, the
 * long-press timer, autosave, hiding the cursor buttons and animated zoom or movement. testBorders
 * keeps the grid on screen and, after a long overscroll sideways, asks the UI to open the
 * neighbouring puzzle.
 */
package com.pelsatra.scanwords;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Grid coordinates map to the screen as screen = getScreenX() + gridX * scale, where getScreenX()
 * is dx minus the pivot times the scale.
 */
public final class ScanWordObject extends ScreenObject implements IPressButton {
	public final Object sync = new Object();
	public final AngleSurfaceView mGLSurfaceView;
	public final Game mContext;

	/**
	 * Holds the pivot's screen position, not the grid's left edge. Example: pivot 100 and scale 2
	 * with the left edge at 10 gives dx 210.
	 */
	public float dx = 0;// ( GL ) смещение обьекта
	public float dy = 0;// ( GL )
	public float scale = 1; // ( GL ) масштаб обьекта
	public float minScale = 0; // ( GL )

	/**
	 * Point in unscaled grid units that zooming keeps fixed on screen.
	 */
	public final AngleVector pivot = new AngleVector();

	/**
	 * A value of -1 means no zoom animation is running; step moves scale by scaleSpeed until it
	 * comes within 0.01 of this target.
	 */
	public float goToScale = -1; // ( GL )
	public float scaleSpeed = 0; // ( GL )

	public long mSavedTime;// ( GL )
	/**
	 * Finger distance when the pinch began; the current distance divided by this gives the zoom
	 * ratio.
	 */
	public double mStartDistance;// ( GL )
	public float mBaseScale;// ( GL )
	/**
	 * Distance from the finger to the grid's left edge, so a drag keeps the grabbed point under
	 * the finger.
	 */
	public float mDiffX;// ( GL )
	public float mDiffY;// ( GL )
	public boolean isScaling;// ( GL )
	public boolean isScrolling;// ( GL )

	/**
	 * Inertial velocity in pixels per frame, set on ACTION_UP and reduced by friction in step.
	 */
	public float mScrollSpeedX;// ( GL )
	public float mScrollSpeedY;// ( GL )

	public float speedX = 0;// ( GL )
	public float speedY = 0;// ( GL )
	/**
	 * Number of frames left to move by speedX; step counts it down.
	 */
	public float m_step_x = 0;// ( GL )
	public float m_step_y = 0;// ( GL )
	/**
	 * True while a drag or pinch is moving; it blocks animated zoom and stepped moves and keeps
	 * hasDraw true.
	 */
	public boolean isEvent = false; // ( GL )
	public long mLastClick = 0; // ( GL )
	/**
	 * Time of the press that may become a long click; 0 cancels it.
	 */
	public long mLastLongClick = 0; // ( GL )
	public final AngleVector mClickPosition = new AngleVector();// ( GL )
	public int mClickCounts = 0;// ( GL )

	/**
	 * The last five move positions are averaged to smooth dragging; a zero entry counts as an
	 * empty slot.
	 */
	private static final int SCROLLING_BUFFER_LEN = 5;
	public final float[] mNormBufferX = new float[SCROLLING_BUFFER_LEN];
	public final float[] mNormBufferY = new float[SCROLLING_BUFFER_LEN];
	public int normIdx;
	
	public final AngleString aName;
	
	/**
	 * save writes values into these pairs by index, so the order here must stay scale, pivot x,
	 * pivot y, dx, dy.
	 */
	public static ArrayList loadKeys() {
		ArrayList keys = new ArrayList();
		keys.add(new Object[] { "scale", (float) 0 });
		keys.add(new Object[] { "pivot_x", (float) 0 });
		keys.add(new Object[] { "pivot_y", (float) 0 });
		keys.add(new Object[] { "pos_x", (float) 0 });
		keys.add(new Object[] { "pos_y", (float) 0 });
		return keys;
	}
		
	public long lastSave = System.currentTimeMillis();

	public final SButton mKeyboardButton;
	public final SButton mVoiceButton;
	
	/**
	 * The size is read from the surface when the object is built, and the header text starts as
	 * the loading message and is hidden.
	 */
	public ScanWordObject( AngleSurfaceView glv, Game context ) {
		mGLSurfaceView = glv;
		mContext = context;
		width = glv.getWidth();
		height = glv.getHeight();
		aName = new AngleString( Game.headerFont30, Game.r.getString(R.string.loading), 0, 0 );
		aName.setScale( 0.7f * AngleSurfaceView.rScale );
		aName.doDraw = false;
		aName.color( 1f, 1f, 1f, 0.9f );
		mKeyboardButton = new SButton( mGLSurfaceView, mContext, "", 8, 0, ScanWordObject.this );
		mVoiceButton = new SButton( mGLSurfaceView, mContext, "", 15, 1, ScanWordObject.this );
	}
	
	public BaseScanword mScan;
	@Override
	public final void added() {
		doDraw = true;
	}
	
	/**
	 * Сохраняет и освобождает текущий кроссворд, сбрасывая масштаб и смещение.
	 */
	public final void cleanField() {
		if ( mScan != null ) {
			mScan.save();
			mScan.release();
			minScale = 0;
			setScale( 1 );
			dx = 0;
			dy = 0;
			pivot.mX = 0;
			pivot.mY = 0;
		}
	}
	
	@Override
	public final void draw( GL10 gl ) {
		if ( mDie ) return;
		if ( mScan == null ) return;
		synchronized ( sync ) {
			// Clamping runs before the copy so the grid never draws at an out-of-bounds offset.
			testBorders();

			mScan.mPosition.mX = dx;
			mScan.mPosition.mY = dy;
			mScan.setScale( scale );
			mScan.mPivot.mX = pivot.mX;
			mScan.mPivot.mY = pivot.mY;
			// With keyboard type 3 the floating keyboard button follows the text cursor on every
			// frame.
			if ( G.KEYBOARD_TYPE == 3 ) {
				if ( mKeyboardButton.getParent() != null ) {
					mKeyboardButton.x = mScan.getCursorScreenPos().mX;
					mKeyboardButton.y = mScan.getCursorScreenPos().mY;
				}
			}
			if ( G.USE_VOICE ) {
				if ( mVoiceButton.getParent() != null ) {
					mVoiceButton.x = mScan.getCursorScreenPos().mX;
					mVoiceButton.y = mScan.getCursorScreenPos().mY;
					if ( mKeyboardButton.getParent() != null ) {
						// When both buttons are shown, the voice button sits to the right of the
						// keyboard button with a 2 px gap.
						mVoiceButton.x = mScan.getCursorScreenPos().mX + mKeyboardButton.getWidth() + 2;
					}
				}
			}
			mScan.draw( gl );
			// The title and progress header is drawn only while the grid's top edge is below the
			// top of the screen.
			if ( getScreenY() > 0 ) {
				float ky = 0;
				// ky keeps room for the key panel of a keyword grid, or a fixed 25 px for a
				// classic grid.
				if ( mScan instanceof CrossKeyword ) ky = ( (CrossKeyword) mScan ).mKeyPanel.getHeight();
				if ( mScan instanceof CrossClassic ) ky = 25;
				aName.mPosition.mX = 2;
				aName.mPosition.mY = mScan.mPosition.mY - mScan.mPivot.mY * mScan.mScale - aName.getHeight();
				// Caps the header so it sits in the top band. Example: header height 60, two lines
				// and ky 25 give a largest y of 60/2 - 4 + 25 = 51.
				if ( aName.mPosition.mY > aName.getHeight() / aName.mLinesCount - 4 + ky )
					aName.mPosition.mY = aName.getHeight() / aName.mLinesCount - 4 + ky;
				// The text is rebuilt only when completion changes, which avoids laying out text
				// on every frame.
				if ( mScan.mPercentComplete != percent ) {
					percent = mScan.mPercentComplete;
					aName.set( mScan.mGrid.mName + "\n" + Game.r.getString(R.string.puzzle_solved) + " " + percent + "%." );
				}
				aName.draw( gl );
			}
			super.draw( gl );
		}
		// The flag is cleared after each frame; more work asks for a new frame through hasDraw.
		doDraw = false;
	}
	
	public final float getScreenX() {
		return dx - pivot.mX * scale;
	}
	
	public final float getScreenY() {
		return dy - pivot.mY * scale;
	}
	
	@Override
	public final boolean hasDraw() {
		// A new frame is needed while this object, an active gesture, the grid or a child asks for
		// one.
		return doDraw || isEvent || mScan.doDraw || super.hasDraw();
	}
	
	@Override
	public final void itemPressed( int id, ScanWordGrid item ) {
		switch ( id ) {
			case 0:
				if ( mScan != null ) {
					mScan.toggleKeyboard();
				}
				AngleObject.removeObject( mKeyboardButton );
				break;
			case 1:
				Game.Instance.voiceRequest();
				AngleObject.removeObject( mVoiceButton );
				break;
		}
	}
	
	@Override
	public final boolean keyPressed( KeyEvent event ) {
		if ( mScan != null )
			return mScan.keyPress( event, null );
		return false;
	}
	/**
	 * Frame countdown, set to 1000 after a tap; step removes both floating buttons when it reaches
	 * zero.
	 */
	public int removeOnscreenKey = 0;
	/**
	 * The keyboard counts as visible if the grid flags it or if its keyboard object is attached to
	 * a parent.
	 */
	public final boolean keyboardVisible() {
		if ( mScan == null )
			return false;
		if ( mScan.keyVisible )
			return true;
		if ( mScan.keyb != null && mScan.keyb.getParent() != null )
			return true;
		return false;
	}
	/**
	 * The completion value shown last; -1 forces the first update in draw.
	 */
	public int percent = -1;
	/**
	 * A null grid removes the stored record through the DB helper. A thrown exception deletes its
	 * clue rows and grid row in one transaction and sets the folder version to 0.
	 */
	public final void loadScan( ScanWordGrid scan ) {
		try {
			mScan = BaseScanword.createScanword( scan, mGLSurfaceView, mContext, this );
			if ( mScan == null ) {
				Game.Instance.showDialog( 101, 9, Game.r.getString(
						R.string.error ), Game.r.getString(
								R.string.scanword_not_loaded ) );
				Game.mDB.clearScanWord( scan );
				return;
			}
			mScrollSpeedX = mScrollSpeedY = 0;
			// Cleared so testBorders can ask for the next puzzle again.
			loadingNext = false;
			testIfImagesExist();
			try {
				if ( G.SHOW_AD_ON_SCAN_OPEN ) {
					if ( G.DO_NOT_SHOW_AD_TO_NEW > 0 ) {
						// Launch count plus one, halved when the language is not "ru". Example: 7
						// launches give 8, or 4 outside "ru", and the ad shows once this reaches
						// the threshold.
						int cnt = Game.pref.getInt( "num_launches", 0 ) + 1;
						if ( !"ru".equals( Game.lang ) ) cnt /= 2;
						if ( cnt >= G.DO_NOT_SHOW_AD_TO_NEW ) {
							Game.Instance.runOnUiThread( () -> Game.ads.showInterstitial() );
						}
					} else {
						Game.Instance.runOnUiThread( () -> Game.ads.showInterstitial() );
					}
				}
			} catch ( Exception e ) {
				Log.e( "SCANWORD", e.getLocalizedMessage(), e );
			}
		} catch ( Exception e ) {
			Game.Instance.showDialog( 101, 1, Game.r.getString(R.string.error), Game.r.getString(R.string.scanword_not_loaded )  );
			
			// удаляем сканворд и сбрасываем версию папки
			DBUtil db = Game.mDB;
			int c_id = scan.mID;
			SQLiteDatabase myDB = db.myDB;
			try {
				myDB.beginTransaction();
				myDB.execSQL("delete from sdata where c_id = ?", new Object[]{ c_id });
				myDB.execSQL("delete from sword where id = ?", new Object[]{ c_id });
				myDB.execSQL("update folder set version = 0 where id = " + scan.mFolderId);
				myDB.setTransactionSuccessful();
				myDB.endTransaction();
			} catch ( Exception e2 ) {
				DBUtil.postError( null, e2 );
			}
			Log.e( "SCANWORD", e.getMessage(), e );
			// queued after this frame's action, which step would otherwise reset to idle
			Game.Instance.runOnUiThread( () -> Game.mScanUI.setAction( 10 ) );
			return;
		}
		
		// After this, draw replaces the header text as soon as mPercentComplete differs from
		// percent.
		mScan.percentComplete();


		String str = scan.mName + "\n" + Game.r.getString(R.string.puzzle_solved) + " " + percent + "%." ;
		aName.set( str );
		aName.setScale( 0.7f * AngleSurfaceView.rScale );
	}

	/**
	 * Set when a neighbouring puzzle has been requested, so testBorders does not request it again
	 * before loadScan runs.
	 */
	public boolean loadingNext = false;
	@Override
	public final boolean onTouchEvent( MotionEvent ev ) {
		// Children such as the floating buttons get the event first and can consume it.
		if ( super.onTouchEvent( ev ) ) return true;
		final int action = ev.getAction();
		final float[] normBufferX = mNormBufferX;
		final float[] normBufferY = mNormBufferY;
		final AngleVector clickPosition = mClickPosition;
		switch ( action ) {
			case MotionEvent.ACTION_DOWN:
			// When a second finger lifts, the remaining finger starts a new drag; the buffer is
			// emptied so old samples are not averaged in.
			case MotionEvent.ACTION_POINTER_2_UP:

				isScrolling = true;
				mScrollSpeedX = mScrollSpeedY = 0;
				mLastLongClick = System.currentTimeMillis();
				for ( int i = 0; i < normBufferX.length; ++i ) {
					normBufferX[i] = 0;
					normBufferY[i] = 0;
				}
				// Only a real first touch records the baseline scale and press point that
				// ACTION_UP uses to detect a tap.
				if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
					isScaling = false;
					mSavedTime = System.currentTimeMillis();
					mscale = scale;
					clickPosition.mX = ev.getX();
					clickPosition.mY = ev.getY();
				}
				mDiffX = ev.getX() - getScreenX();
				mDiffY = ev.getY() - getScreenY();

				// сброс счётчика кликов, если с прошлого клика прошло больше секунды
				if ( System.currentTimeMillis() - mLastClick > 1000 ) {
					mLastClick = System.currentTimeMillis();
					mClickCounts = 0;
				}

				break;
			// Re-anchors the drag to pointer index 1 and empties the buffer.
			case MotionEvent.ACTION_POINTER_UP:
				for ( int i = 0; i < normBufferX.length; ++i ) {
					normBufferX[i] = 0;
					normBufferY[i] = 0;
				}
				mDiffX = ev.getX( 1 ) - getScreenX();
				mDiffY = ev.getY( 1 ) - getScreenY();
				break;
			// Pinch start: the pivot moves to the midpoint between the fingers, so zooming keeps
			// that point still, and the long press is cancelled.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				// on 2nd pointer
				isScaling = true;
				mStartDistance = Math.sqrt( Math.pow( ev.getX( 0 ) - ev.getX( 1 ), 2 ) + Math.pow( ev.getY( 0 ) - ev.getY( 1 ), 2 ) );
				mBaseScale = scale;
				int midX = (int) ( ( ev.getX( 0 ) + ev.getX( 1 ) ) / 2 );
				int midY = (int) ( ( ev.getY( 0 ) + ev.getY( 1 ) ) / 2 );

				setPivot( midX, midY );
				mDiffX = midX - getScreenX();
				mDiffY = midY - getScreenY();
				mLastLongClick = 0;
				break;

			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_POINTER_3_DOWN:

				// ACTION_POINTER_3_DOWN skips the move handling and only reaches the three-finger
				// reset below.
				if ( action == MotionEvent.ACTION_MOVE ) {
					normBufferX[normIdx] = ev.getX( 0 );
					normBufferY[normIdx] = ev.getY( 0 );

					++normIdx;
					if ( normIdx == normBufferY.length ) normIdx = 0;

					float nx = 0;
					float ny = 0;
					int cnt = 0;

					// Averages only the filled slots. Example: after a reset with samples at 100
					// and 110, nx is 105.
					for ( int i = 0; i < normBufferX.length; ++i ) {
						if ( normBufferX[i] != 0 ) {
							nx += normBufferX[i];
							ny += normBufferY[i];
							cnt++;
						}
					}
					nx /= cnt;
					ny /= cnt;

					try {
						double distance = Math.sqrt( Math.pow( clickPosition.mX - nx, 2 ) + Math.pow( clickPosition.mY - ny, 2 ) );
						// Moving more than 50 px from the press point cancels the long click.
						if ( distance > 50 )
							mLastLongClick = 0;
					} catch ( Exception e ) {
						mLastLongClick = 0;
					}

					if ( ev.getPointerCount() == 2 ) {
						isScaling = true;
						isEvent = true;
						double distance = Math.sqrt( Math.pow( nx - ev.getX( 1 ), 2 ) + Math.pow( ny - ev.getY( 1 ), 2 ) );
						// Example: base scale 1.5, start distance 200 and current distance 300
						// give 2.25. The first pointer's position here is the smoothed one.
						setScale( (float) ( mBaseScale * ( distance / mStartDistance ) ) );

					} else if ( ev.getPointerCount() == 1 ) {
						isEvent = true;
						setPosition( nx - mDiffX, ny - mDiffY );
					}
				}
				// Three fingers reset to scale 1 with the grid centred horizontally at the top.
				if ( ev.getPointerCount() == 3 && mScan != null ) {
					setPivot( 0, 0 );
					setScale( 1f );
					setPosition( mGLSurfaceView.getWidth() / 2 - mScan.w / 2, 0 );
				}
				break;

			case MotionEvent.ACTION_UP:

				for ( int i = 0; i < normBufferX.length; ++i ) {
					normBufferX[i] = 0;
					normBufferY[i] = 0;
				}

				// Time since the previous release, used to count double taps.
				final int clickDuration = (int) ( System.currentTimeMillis() - mLastClick );

				// если масштаб не менялся и палец сместился меньше чем на 20 px, то это клик
				if ( mscale == scale && mClickPosition.distance( ev.getX(), ev.getY() ) < 20 ) {
					// подсчёт кликов для двойного клика
					if ( clickDuration < 1000 )
						mClickCounts++;
					else
						mClickCounts = 0;

					if ( mScan != null && !mScan.isReleased() ) {
						// короткий клик
						int click_x = (int) ( ( ev.getX() - getScreenX() ) / scale );
						int click_y = (int) ( ( ev.getY() - getScreenY() ) / scale );

						// mLastLongClick is 0 when the finger wandered, a pinch started or the
						// long click already fired, so those taps are dropped.
						if ( click_x > 0 && click_x < mScan.w && click_y > 0 && click_y < mScan.h && mLastLongClick != 0 ) {

							try {
								mScan.doClick( click_x, click_y );
							} catch ( Exception e ) {
								Log.e( "SCANWORD", e.getMessage(), e );
							}

							doDraw = true;
							
							// With no keyboard showing, a floating keyboard button appears at the
							// cursor and disappears after the countdown.
							if ( G.KEYBOARD_TYPE == 3 && !keyboardVisible() ){
								mKeyboardButton.x = mScan.getCursorScreenPos().mX;
								mKeyboardButton.y = mScan.getCursorScreenPos().mY;
								if (mKeyboardButton.mParent == null){
									addObject( mKeyboardButton );
									mKeyboardButton.mBaseScale = AngleSurfaceView.rScale;
								}
								removeOnscreenKey = 1000;
							}
							if ( G.USE_VOICE && !keyboardVisible() && !G.USE_KEYBOARD){
								mVoiceButton.x = mScan.getCursorScreenPos().mX;
								mVoiceButton.y = mScan.getCursorScreenPos().mY;
								if ( mKeyboardButton.getParent() != null ) {
									mVoiceButton.x = mScan.getCursorScreenPos().mX + mKeyboardButton.getWidth() + 2;
								}									
								if (mVoiceButton.mParent == null){
									addObject( mVoiceButton );
									mVoiceButton.mBaseScale = AngleSurfaceView.rScale;
								}

								removeOnscreenKey = 1000;
								
							}
						} else {
							// клик вне сетки кроссворда
							BaseScanword mScan1 = mScan;
							// A double tap outside the grid, or with no live grid, sets UI action
							// 6; the keyboard is also hidden.
							if ( mClickCounts == 2 ) {
								Game.mScanUI.setAction( 6 );
								mClickCounts = 0;
							}
							if ( mScan1 != null ) mScan1.hideKeyboard();
						}
					} else {
						BaseScanword mScan1 = mScan;
						if ( mClickCounts == 2 ) {
							Game.mScanUI.setAction( 6 );
							mClickCounts = 0;
						}
						if ( mScan1 != null ) mScan1.hideKeyboard();
					}
				}

				// Every release resets the click clock and the long-press timer.
				mLastClick = System.currentTimeMillis();
				mLastLongClick = 0;
				isScrolling = false;
				
				// включаем инерционную прокрутку
				if ( !isScaling ) {
					final int clickDuration2 = (int) ( System.currentTimeMillis() - mSavedTime );
					// если быстро провел и нет маштабирования - скролим
					if ( clickDuration2 < 500 ) {
						float dist_x = ev.getX() - mClickPosition.mX;
						float dist_y = ev.getY() - mClickPosition.mY;
						// Velocity in pixels per frame: distance per millisecond times 20.
						// Example: 200 px in 100 ms gives 40.
						mScrollSpeedX = dist_x / clickDuration2 * 20;
						mScrollSpeedY = dist_y / clickDuration2 * 20;
					}
				}
				isEvent = false;
				break;
			default:
				break;
		}
		return true;

	}
	
	/**
	 * Turns a screen point into grid units and then restores the old screen position, so changing
	 * the pivot does not move the grid. Example: left edge 40, scale 2 and x 140 give pivot 50. A
	 * NaN result falls back to 0.
	 */
	public final void setPivot( float x, float y ) {
		float dx1 = getScreenX();
		float dy1 = getScreenY();

		pivot.mX = ( x - getScreenX() ) / scale;
		pivot.mY = ( y - getScreenY() ) / scale;
		if ( Float.isNaN( pivot.mX ) ) pivot.mX = 0;
		if ( Float.isNaN( pivot.mY ) ) pivot.mY = 0;

		setPosition( dx1, dy1 );
		doDraw = true;
	}

	public final void setPosition( float x, float y ) {
		if ( Float.isNaN( x ) ) x = 0;
		if ( Float.isNaN( y ) ) y = 0;
		// Inverse of getScreenX: afterwards getScreenX() returns x.
		dx = pivot.mX * scale + x;
		dy = pivot.mY * scale + y;
		doDraw = true;
	}
	
	public float mscale = 1;
	public final void setScale( float sc ) {
		// A NaN or out-of-range value resets to 1 instead of being clamped; for example, 25
		// becomes 1.
		if ( Float.isNaN( sc ) || sc < 0.1 || sc > 20 ) {
			sc = 1;
		}
		scale = sc;
		doDraw = true;
	}
	
	public final void setScaleByCursor( float scl ) {
		// Pivots at the centre of the view, so the zoom keeps the screen centre fixed.
		setPivot( (int) ( mGLSurfaceView.getWidth() / 2 ), (int) ( mGLSurfaceView.getHeight() / 2 ) );
		setScale( scl );
		doDraw = true;
	}

	/**
	 * Returns null when no live grid is loaded. Otherwise it returns the view state as boxed
	 * floats and also saves the grid itself.
	 */
	public final ArrayList save() {
		if ( mScan == null || mScan.isReleased() ) return null;
		ArrayList keys = loadKeys();
		( (Object[]) keys.get( 0 ) )[1] = scale;
		( (Object[]) keys.get( 1 ) )[1] = pivot.mX;
		( (Object[]) keys.get( 2 ) )[1] = pivot.mY;
		( (Object[]) keys.get( 3 ) )[1] = dx;
		( (Object[]) keys.get( 4 ) )[1] = dy;

		mScan.save();
		return keys;
	}
	
	@Override
	public final void step( float timestep ) {
		long currentTime = System.currentTimeMillis();

		// Friction of 0.94 per frame; a speed of 40 falls below the 0.2 cutoff after about 86
		// frames.
		if ( G.USE_INERTION_SCROLL && !isScrolling && ( Math.abs( mScrollSpeedX ) > 0.2f || Math.abs( mScrollSpeedY ) > 0.2f ) ) {
			final float frictionCoeff = 0.94f;
			mScrollSpeedX *= frictionCoeff; // замедляем
			mScrollSpeedY *= frictionCoeff;
			dx += mScrollSpeedX;
			dy += mScrollSpeedY;
			doDraw = true;
		}

		if ( G.ENABLE_HELP ) {
			if ( mLastLongClick != 0 && mScan != null ) {
				final long longClickTimeout = 5000;
				final int longClick1Timeout = 2000;

				// After 2 s the wait tool shows progress from 0 to 100 over the next 3 s. Example:
				// 3500 ms held gives (1500 / 3000) * 100 = 50.
				if ( currentTime - mLastLongClick > longClick1Timeout ) {
					final ToolWait wait = ToolWait.mInstance;
					if ( !wait.isVisible ) ToolWait.show();

					int progress = (int) ( ( ( longClickTimeout - longClick1Timeout ) - ( longClickTimeout - ( currentTime - mLastLongClick ) ) ) /
							( (float) ( longClickTimeout - longClick1Timeout ) ) * 100 );
					ToolWait.setPercent( progress, Game.r.getString(R.string.long_click) );
				}

				// At 5 s the long click fires once at the press point in grid units, and clearing
				// the timer stops it repeating.
				if ( mLastLongClick != 0 && currentTime - mLastLongClick > longClickTimeout ) {
					mLastLongClick = 0;

					int click_x = (int) ( ( mClickPosition.mX - getScreenX() ) / scale );
					int click_y = (int) ( ( mClickPosition.mY - getScreenY() ) / scale );

					if ( click_x > 0 && click_x < mScan.w && click_y > 0 && click_y < mScan.h ) {

						mScan.doLongClick( click_x, click_y );
					}
				}

				doDraw = true;
			} else if ( ToolWait.mInstance.isVisible && ToolWait.mInstance.percent != 0 ) {
				mLastLongClick = 0;
				ToolWait.hide();
				doDraw = true;
			}
		}

		BaseScanword scan = mScan;
		if ( scan != null ) {
			// Saves the grid every 300000 ms, which is five minutes.
			if ( currentTime - lastSave > 300000 ) {
				lastSave = currentTime;
				scan.save();
			}
		}
		
		if ( removeOnscreenKey > 0 ) {
			removeOnscreenKey--;
			if (removeOnscreenKey == 0){
				AngleObject.removeObject( mKeyboardButton );
				AngleObject.removeObject( mVoiceButton );
			}
		}

		if ( goToScale != -1 && !isEvent ) {
			// настало время центрировать и масштабировать
			if ( ( goToScale < scale && scaleSpeed > 0 ) || ( goToScale > scale && scaleSpeed < 0 ) ) scaleSpeed = -scaleSpeed;
			setScale( scale + scaleSpeed );
			if ( Math.abs( scale - goToScale ) <= 0.01f ) goToScale = -1;
			doDraw = true;
		} else {
			final float speedx = speedX;
			final float speedy = speedY;
			final float step_x = m_step_x;
			final float step_y = m_step_y;
			// Scripted move: each frame adds speedX and speedY until the step counters reach zero.
			if ( ( step_x > 0 || step_y > 0 ) && !isEvent ) {
				if ( step_x > 0 ) {
					dx += speedx;
					m_step_x = step_x - 1;
				}
				if ( step_y > 0 ) {
					dy += speedy;
					m_step_y = step_y - 1;
				}
				doDraw = true;
			}
		}
		super.step( timestep );
	}
	

	/**
	 * minScale fits the whole grid on screen, with a floor of 0.1. Example: view 1080x1920 and
	 * grid 2000x1500 give min(0.54, 1.28) = 0.54.
	 */
	public final void testBorders() {
		// тестируем на выход за границы и задаем минимальный скейл
		float minx = 0;
		float maxx = 0;
		float miny = 0;
		float maxy = 0;
		AngleSurfaceView glv = mGLSurfaceView;
		if ( minScale == 0 ) {
			minScale = Math.min( glv.getWidth() / (float) mScan.w, glv.getHeight() / (float) mScan.h );
			if ( minScale < 0.1f ) minScale = 0.1f;
		}
		if ( scale < minScale ) setScale( minScale );

		final float sw = mScan.w * scale;
		final float sh = mScan.h * scale;

		// If the grid is smaller than the view, the limits centre it; if larger, they become 0 and
		// the view size, so no gap shows at either edge.
		miny = glv.getHeight() / 2.0f - sh / 2.0f;
		if ( miny < 0 ) miny = 0;

		maxy = glv.getHeight() / 2.0f + sh / 2.0f;
		if ( maxy > glv.getHeight() ) maxy = glv.getHeight();

		minx = glv.getWidth() / 2.0f - sw / 2.0f;
		if ( minx < 0 ) minx = 0;

		maxx = glv.getWidth() / 2.0f + sw / 2.0f;
		if ( maxx > glv.getWidth() ) maxx = glv.getWidth();

		final float ddx = getScreenX();
		float ddy = getScreenY();

		// центрируем по Y если кроссворд помещается на экране по высоте
		boolean isMoved = false;

		// Clamps the top so no gap appears above the grid or below it.
		if ( ddy > miny ) {
			ddy = miny;
		} else if ( ddy + sh < maxy ) {
			ddy = maxy - sh;
		}

		// центрируем по X если кроссворд помещается на экране по ширине
		float dddx = ddx;
		if ( ddx > minx ) {
			dddx = minx;
			if ( !loadingNext ) {
				// Dragging the left edge more than 0.85 of roWidth past its limit asks for the
				// previous id; fake or blocked grids are skipped.
				if ( ddx - minx > AngleSurfaceView.roWidth * 0.85f ) {
					if ( getParent() != null ) {
						int scanID = JustScanwords.mCurrentScanwordId - 1;
						ScanWordGrid scan = Game.mDB.getScanWord( scanID );
						if ( scan != null && ( scan.isFake() || scan.isBlocked() ) ) { // толкаем дальше
							while ( scan != null && ( scan.isFake() || scan.isBlocked() ) ) {
								--scanID;
								scan = Game.mDB.getScanWord( scanID );
							}
						}
						if ( scan != null && !scan.isFake() && !scan.isBlocked() ) {
							loadingNext = true;
							Game.mScanUI.showWait = true;
							JustScanwords.mCurrentScanwordId = scanID;
							Game.mScanUI.setAction( 4 );
						}
					}
				}
			}
		} else if ( ddx + sw < maxx ) {
			dddx = maxx - sw;
			if ( !loadingNext ) {
				// Same as above in the other direction: it asks for the next id.
				if ( maxx - sw - ddx > AngleSurfaceView.roWidth * 0.85f ) {
					if ( getParent() != null ) {
						int scanID = JustScanwords.mCurrentScanwordId + 1;
						ScanWordGrid scan = Game.mDB.getScanWord( scanID );
						if ( scan != null && ( scan.isFake() || scan.isBlocked() ) ) { // толкаем дальше
							while ( scan != null && ( scan.isFake() || scan.isBlocked() ) ) {
								++scanID;
								scan = Game.mDB.getScanWord( scanID );
							}
						}

						if ( scan != null && !scan.isFake() && !scan.isBlocked() ) {
							loadingNext = true;
							Game.mScanUI.showWait = true;
							JustScanwords.mCurrentScanwordId = scanID;
							Game.mScanUI.setAction( 4 );
						}
					}
				}
			}
		}
		// если стали на новом месте, то нужно обработать новую коорд и перерисоваться
		if ( (int) ( dddx + 0.5f ) != (int) ( getScreenX() + 0.5f ) || (int) ( ddy + 0.5f ) != (int) ( getScreenY() + 0.5f ) ) {
			isMoved = true;
		}
		// Writes back only when the rounded position changed, so values that are already in bounds
		// stay untouched.
		if ( isMoved ) {
			dx = pivot.mX * scale + dddx;
			dy = pivot.mY * scale + ddy;
		}
	}
	
	/** Проверка наличия изображений на скачивание.
	 * Если изображения отсутствуют, то их нужно закачать */
	public final void testIfImagesExist() {
		// Returns early when no clue has an image.
		boolean br = false;
		for ( ScanWordContainer container : mScan.mGrid.mScanData ) {
			if ( container.iName != null && container.iName.length() > 0 ) {
				br = true;
				break;
			}
		}
		if ( !br ) return;

		ArrayList<String> imageNames = new ArrayList<String>();
		for ( ScanWordContainer container : mScan.mGrid.mScanData ) {
			if ( container.iName != null && container.iName.length() > 0 ) {
				imageNames.add( container.iName );
			}
		}

		for ( String iName : imageNames ) {
			// Local path for an image: app folder, then .images, then the grid id, then the file
			// name.
			File image = new File( DBUtil.appFolder() + File.separator + ".images/" + mScan.mGrid.mID + "/" + iName );
			if ( !image.exists() ) {
				// ищем на sdcard
				File imgSdCard = new File( Environment.getExternalStorageDirectory().toString() + "/Android/data/com.android.oxothuk.scanwords/.images/" + mScan.mGrid.mID + "/" + iName );
				if ( imgSdCard.exists() ) {
					try {
						if ( !image.getParentFile().exists() ) image.getParentFile().mkdirs();
						// копируем картинку
						DBUtil.fileCopy( imgSdCard.getAbsolutePath(), image.getAbsolutePath() );

					} catch ( IOException e ) {
						Log.e( "SCANWORD", e.getMessage(), e );
					}
				} else {
					// скачиваем из сети
					if ( Game.mDB.isOnline() ) {
						// The image URL keeps the download URL up to "scanwords.aspx?" and adds an
						// images path with the grid id.
						String imageURL = DBUtil.mDownloadURL.substring( 0, DBUtil.mDownloadURL.indexOf( "scanwords.aspx?" ) ) + "Dropbox/scan/images/" + mScan.mGrid.mID + "/" + iName;

						// Each missing image downloads on its own thread; the result is not
						// checked here.
						Thread t = new Thread( () -> download( image, imageURL ) );
						t.start();
					} else {
						// нет сети - только пишем в лог
						Log.v( "SCANWORD", "Image " + iName + ", does not exist,  and can not be downloaded because device offline" );
					}
				}
			}
		}

	}

	/** Downloads url into file on the calling thread; false when it fails. */
	public static boolean download( File file, String url ) {
		// The temporary name ends with the thread id, so two downloads of the same image do not
		// write the same file.
		File tmp = new File( file.getPath() + "." + Thread.currentThread().getId() );
		try ( InputStream in = new URL( url ).openStream() ) {
			file.getParentFile().mkdirs();
			Files.copy( in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING );
			// moved into place whole, so a reader never sees a half-written image
			Files.move( tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING );
			return true;
		} catch ( Exception e ) {
			// On any failure the partial temporary file is deleted, and the target is left as it
			// was.
			tmp.delete();
			Log.e( "SCANWORD", "Image download failed: " + url, e );
			return false;
		}
	}
}
