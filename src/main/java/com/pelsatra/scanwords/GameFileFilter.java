/*
 * Accepts file names by a suffix chosen by kind: kind 0 .key, 1 .pky, 2 any name, 3 .bin in any
 * letter case, and any other kind names ending in kyz, with or without a dot.
 */
package com.pelsatra.scanwords;

import java.io.File;
import java.io.FilenameFilter;

public final class GameFileFilter implements FilenameFilter
{   public GameFileFilter(int i)
    {
        kind = i;
    }

    public boolean accept(File file, String name)
    {
        switch (kind) {
            case 0:
                return name != null && name.endsWith(".key");
            case 1:
                return name != null && name.endsWith(".pky");
            case 2:
                return true;
            case 3:
                return name.toLowerCase().endsWith(".bin");
            default:
                return name != null && name.endsWith("kyz");
        }
    }

    private final int kind;
}
