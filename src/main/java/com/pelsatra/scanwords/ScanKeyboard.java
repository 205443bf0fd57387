package com.pelsatra.scanwords;

import com.angle.AngleSurfaceView;

import java.util.ArrayList;

/**
 * Builds the on-screen Russian keyboard once per puzzle and attaches it to the puzzle field. Each key is
 * {column, row, code, width percent, style}: code 0 voice, 1 delete, 2 space, 3 and 4 zoom or
 * jump to the word's end and start, 5 hint, 63 '?' help, above 20 a letter. Style 0 is a letter
 * key, 1 a function key.
 */
public final class ScanKeyboard
{
    /** Landscape: 3 rows of 13 key widths. */
    public static final int[][] keys = {
            {0, 0, 'Й', 100, 0}, {1, 0, 'Ц', 100, 0}, {2, 0, 'У', 100, 0}, {3, 0, 'К', 100, 0}, {4, 0, 'Е', 100, 0},
            {5, 0, 'Н', 100, 0}, {6, 0, 'Г', 100, 0}, {7, 0, 'Ш', 100, 0}, {8, 0, 'Щ', 100, 0}, {9, 0, 'З', 100, 0},
            {10, 0, 'Х', 100, 0}, {11, 0, 'Ъ', 100, 0}, {12, 0, 63, 100, 1},
            {0, 1, 'Ф', 100, 0}, {1, 1, 'Ы', 100, 0}, {2, 1, 'В', 100, 0}, {3, 1, 'А', 100, 0}, {4, 1, 'П', 100, 0},
            {5, 1, 'Р', 100, 0}, {6, 1, 'О', 100, 0}, {7, 1, 'Л', 100, 0}, {8, 1, 'Д', 100, 0}, {9, 1, 'Ж', 100, 0},
            {10, 1, 'Э', 100, 0}, {11, 1, 1, 100, 1},
            {0, 2, 0, 90, 1}, {1, 2, 4, 90, 1}, {2, 2, 'Я', 90, 0}, {3, 2, 'Ч', 90, 0}, {4, 2, 'С', 90, 0},
            {5, 2, 'М', 90, 0}, {6, 2, 'И', 90, 0}, {7, 2, 'Т', 90, 0}, {8, 2, 'Ь', 90, 0}, {9, 2, 'Б', 90, 0},
            {10, 2, 'Ю', 90, 0}, {11, 2, 3, 90, 1}, {12, 2, 5, 90, 1}, {13, 2, 2, 130, 1},
    };
    /** Portrait: 4 rows of 10 key widths. */
    public static final int[][] keysVert = {
            {0, 0, 'Й', 83, 0}, {1, 0, 'Ц', 83, 0}, {2, 0, 'У', 83, 0}, {3, 0, 'К', 83, 0}, {4, 0, 'Е', 83, 0},
            {5, 0, 'Н', 83, 0}, {6, 0, 'Г', 83, 0}, {7, 0, 'Ш', 83, 0}, {8, 0, 'Щ', 83, 0}, {9, 0, 'З', 83, 0},
            {10, 0, 'Х', 83, 0}, {11, 0, 'Ъ', 83, 0},
            {0, 1, 'Ф', 90, 0}, {1, 1, 'Ы', 90, 0}, {2, 1, 'В', 90, 0}, {3, 1, 'А', 90, 0}, {4, 1, 'П', 90, 0},
            {5, 1, 'Р', 90, 0}, {6, 1, 'О', 90, 0}, {7, 1, 'Л', 90, 0}, {8, 1, 'Д', 90, 0}, {9, 1, 'Ж', 90, 0},
            {10, 1, 'Э', 90, 0},
            {0, 2, 'Я', 100, 0}, {1, 2, 'Ч', 100, 0}, {2, 2, 'С', 100, 0}, {3, 2, 'М', 100, 0}, {4, 2, 'И', 100, 0},
            {5, 2, 'Т', 100, 0}, {6, 2, 'Ь', 100, 0}, {7, 2, 'Б', 100, 0}, {8, 2, 'Ю', 100, 0}, {9, 2, 1, 100, 1},
            {0, 3, 0, 100, 1}, {1, 3, 63, 100, 1}, {2, 3, 4, 100, 1}, {3, 3, 2, 400, 1}, {4, 3, 3, 100, 1},
            {5, 3, 5, 100, 1},
    };

    /**
     * Lays the keys out again while the keyboard is off screen (settings may have changed; the frame
     * thread only draws it while it is up), keeps the keyboard in scan.keyb and adds it to the
     * field; true when it is shown.
     */
    public static boolean getKeyboardForScanword(AngleSurfaceView view, BaseScanword scan)
    {
        if (scan.keyb == null)
        {
            Keyboard keyboard = new Keyboard();
            keyboard.mKeys = new ArrayList();
            keyboard.mGLSurfaceView = view;
            keyboard.mContext = scan.mContext;
            keyboard.bg = new int[]{614, 363, 5, -5};
            keyboard.keys = keys;
            keyboard.keysVert = keysVert;
            scan.keyb = keyboard;
        }
        if (scan.keyb.getParent() == null)
            scan.keyb.relayoutKeys();
        scan.keyb.setVisible(true);
        scan.mParent.addObject(scan.keyb);
        return true;
    }
}
