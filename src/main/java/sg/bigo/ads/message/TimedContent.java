/*
 * A message tied to a fixed progress time in milliseconds, ordered by that time so that sorting
 * puts earlier entries first.
 */
package sg.bigo.ads.message;

import androidx.annotation.NonNull;

/**
 * 定时消息内容
 */
public final class TimedContent extends Content implements Comparable {

    /**
     * 时间进度，以毫秒为单位
     */
    public final int proMs;

    /**
     * 创建定时消息实例
     *
     * @param content 文本内容
     * @param proMs   时间进度，以毫秒为单位
     */
    public TimedContent(@NonNull String content, int proMs) {
        super(content);
        this.proMs = proMs;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        int proMs = ((TimedContent) o).proMs;
        // Subtraction gives the order: 500 against 1200 yields -700, so the 500 ms entry comes
        // first. An argument of another type throws ClassCastException.
        return this.proMs - proMs;
    }

    @Override
    public String toString() {
        return "{\"Content\":\"" + content + "\",\"pro_ms\":\"" + proMs + "\"}";
    }
}
