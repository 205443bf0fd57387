/*
 * Holds a message's fixed text with public flags that start enabled and not exclusive, cancelled
 * or dirty; the two-argument constructor marks it exclusive.
 */
package sg.bigo.ads.message;

import androidx.annotation.NonNull;

/**
 * 消息内容
 */
public class Content {

    /**
     * 文本内容
     */
    public final String content;

    /**
     * 是否独占
     */
    public boolean exclusive = false;

    /**
     * 是否激活
     */
    public boolean enabled = true;

    /**
     * 是否被终止
     */
    public boolean cancelled = false;

    /**
     * 是否脏数据
     */
    public boolean dirty;

    public Content(@NonNull String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "{\"Content\":\"" + content + "\"}";
    }

    /**
     * 创建独占消息，marker 仅用于区分构造方法
     */
    public Content(@NonNull String content, byte marker) {
        // Delegating keeps the text assignment in one place; marker is never read.
        this(content);
        exclusive = true;
    }
}
