/*
 * Holds one word row of a scanword grid: answer, visible letters, start cell, direction, hint cell
 * and size, an encrypted description and an image area with its file name. ScanItem reads these
 * fields and normalises word in place.
 */
package com.pelsatra.scanwords;

public final class ScanWordContainer {
        public int c_id;//ID
        public int id;//ID
        public byte x;
        public byte y;
        public boolean horizontal;
        public byte hx;
        public byte hy;
        public String word;
        public String word_open; // visible
        public byte hw;
        public byte hh;
        public String description;
        public byte iX;
        public byte iY;
        public byte iC;
        public byte iR;
        public String iName; // файл и локальная папка

        @Override
        public final String toString() {
            if(description != null && description.length()>0){
                String encrypted = description;
                // Replaces description with its decrypted form, keyed on c_id above 210, then
                // joins every field with '|'.
                if (c_id > 210) {
                    description = DBUtil.decrypt(-1, encrypted, DBUtil.androidKey());
                    if (description == null)
                        description = DBUtil.decrypt(-1, encrypted, Game.OLD_ANDROID_ID);
                } else
                    description = DBUtil.decrypt(encrypted);
            }
            return id+"|"+c_id+"|"+x+"|"+y+"|"+horizontal+"|"+hx+"|"+hy+"|"+word+"|"+word_open+"|"+description+"|"+iX+"|"+iY+"|"+iC+"|"+iR+"|"+iName+"|"+hw+"|"+hh;
        }
}
