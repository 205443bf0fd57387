// Stand-in for the clickstream SDK's callback told a changed meta or profile map.
package ru.melrano.mobile.clickstream.meta.callbacks;

import java.util.Map;

public interface OnMetaOrProfileChangedCallback {
    void mapChanged(Map map);
}
