// Stand-in for AppMetrica's reporter interface (com.yandex.metrica.IReporter): reports a named event.
package com.yandex.metrica;

import java.util.Map;

public interface IReporter {
    void reportEvent(String eventName, Map<String, Object> attributes);
}
