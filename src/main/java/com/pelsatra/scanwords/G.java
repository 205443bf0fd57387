/*
 * Holds the game's settings as static fields, plus helpers that draw texture regions and strings.
 * load copies the values of the settings screen from the default shared preferences into the
 * fields, so the rest of the code reads plain statics; Game calls it in onCreate and on every
 * resume. bindTexture uploads a texture on first use and must run before draw, which cuts its
 * region from whatever texture is bound.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.preference.PreferenceManager;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleTexture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Settings flags (those in res/xml/prefs.xml read from the default preferences under their own name;
 * the others keep the values below) and the GL draw helpers.
 */
public final class G
{
    public static boolean INVERSE = false;
    public static float DRAW_MIN_TILE_SIZE = 32f;
    public static float TOOLTIP_SHOW_LEVEL = 48f;
    public static int TOOLTIP_DELAY = 3000;
    public static float toolTipFontScale = 0.7f;
    public static float KEY_PANEL_SCALE = 1f;
    /**
     * Stored by a list preference, so load parses it from a string.
     */
    public static int KEYBOARD_TYPE = 0;
    public static boolean USE_KEYBOARD = true;
    public static boolean USE_VOICE = true;
    public static boolean ON_KEYBOARD_ZOOM = false;
    public static boolean SCAN_JUMP_OVER_LETTER = true;
    public static boolean SCAN_FIX_CORRECT_LETTER = true;
    public static boolean SCAN_VIBRO_ON_CORRECT = true;
    public static boolean SCAN_VIBRO_ON_MENU = true;
    public static boolean SCAN_VIBRO_ON_TRY_CHANGE_FIXED = true;
    public static boolean SCAN_SOUND_ON_CORRECT = true;
    public static boolean USE_INERTION_SCROLL = true;
    public static boolean ENABLE_HELP = true;
    public static boolean DEBUG_SHOW_KEYCHAR = false;
    public static int DEBUG_HARDKEY_LAYOUT = 0;
    public static boolean DEBUG_HARDKEY_DOUBLELETTER = false;
    public static boolean USE_OLD_RANK = false;
    public static boolean SHOW_AD_ON_SCAN_OPEN = true;
    public static boolean SHOW_AD_ON_SCAN_EXIT = false;
    public static int DO_NOT_SHOW_AD_TO_NEW = 10;
    public static boolean OLD_SLIDER = false;
    public static boolean DOWNLOAD_ALL_MAGAZINES = true;
    public static boolean SHOW_COMPLETE_SETS = true;

    /**
     * Reads the flags of the settings screen from the default preferences file; list preferences arrive as strings.
     */
    public static void load(Context context)
    {
        // With readAgain false the XML defaults are applied only the first time, so values the
        // player has set are kept.
        PreferenceManager.setDefaultValues(context, R.xml.prefs, false);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        INVERSE = p.getBoolean("INVERSE", INVERSE);
        // If the stored string is not a number, parseInt throws NumberFormatException, and the
        // flags after this one are left unread.
        KEYBOARD_TYPE = Integer.parseInt(p.getString("KEYBOARD_TYPE", "" + KEYBOARD_TYPE));
        USE_KEYBOARD = p.getBoolean("USE_KEYBOARD", USE_KEYBOARD);
        USE_VOICE = p.getBoolean("USE_VOICE", USE_VOICE);
        ON_KEYBOARD_ZOOM = p.getBoolean("ON_KEYBOARD_ZOOM", ON_KEYBOARD_ZOOM);
        SCAN_JUMP_OVER_LETTER = p.getBoolean("SCAN_JUMP_OVER_LETTER", SCAN_JUMP_OVER_LETTER);
        SCAN_FIX_CORRECT_LETTER = p.getBoolean("SCAN_FIX_CORRECT_LETTER", SCAN_FIX_CORRECT_LETTER);
        SCAN_VIBRO_ON_CORRECT = p.getBoolean("SCAN_VIBRO_ON_CORRECT", SCAN_VIBRO_ON_CORRECT);
        SCAN_VIBRO_ON_MENU = p.getBoolean("SCAN_VIBRO_ON_MENU", SCAN_VIBRO_ON_MENU);
        SCAN_VIBRO_ON_TRY_CHANGE_FIXED = p.getBoolean("SCAN_VIBRO_ON_TRY_CHANGE_FIXED", SCAN_VIBRO_ON_TRY_CHANGE_FIXED);
        SCAN_SOUND_ON_CORRECT = p.getBoolean("SCAN_SOUND_ON_CORRECT", SCAN_SOUND_ON_CORRECT);
        USE_INERTION_SCROLL = p.getBoolean("USE_INERTION_SCROLL", USE_INERTION_SCROLL);
        ENABLE_HELP = p.getBoolean("ENABLE_HELP", ENABLE_HELP);
        USE_OLD_RANK = p.getBoolean("USE_OLD_RANK", USE_OLD_RANK);
    }

    /**
     * Draws the region crop = {u, v, w, -h} of the bound texture at (x, y, w, h), y counted from the top.
     */
    public static void draw(GL10 gl, int[] crop, float x, float y, float w, float h)
    {
        ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
        ((GL11Ext) gl).glDrawTexfOES(x, AngleSurfaceView.roHeight - y - h, 0, w, h);
    }

    public static void bindTexture(AngleTexture t, GL10 gl, int filter)
    {
        // A negative hardware id means the texture is not yet uploaded to this GL context, so it
        // is linked first.
        if (t.mHWTextureID < 0)
            t.linkToGL(gl);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, t.mHWTextureID);
        // Both filters get the same value, for example GL_NEAREST, which Dialog passes for its
        // frame pieces.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
    }

    public static void drawString(GL10 gl, AngleString s, float x, float y)
    {
        // The position is written into the string object, so a caller that reuses one AngleString
        // must set it again before each draw.
        s.mPosition.mX = x;
        s.mPosition.mY = y;
        s.draw(gl);
    }
}
