/*
 * A message whose text comes with a mute flag, set by the constructor but public and changeable
 * later, and shown by toString.
 */
package sg.bigo.ads.message;

import androidx.annotation.NonNull;

/**
 * 静音消息内容
 */
public final class MuteContent extends Content {

    /**
     * 是否静音
     */
    public boolean mute;

    public MuteContent(@NonNull String content, boolean mute) {
        super(content);
        this.mute = mute;
    }

    @Override
    public String toString() {
        return "{\"Content\":\"" + content + "\",\"mute\":\"" + mute + "\"}";
    }
}
