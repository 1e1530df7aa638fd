package com.common.common.statistic;

import com.common.common.utils.LogUtil;

import java.util.HashMap;

/**
 * The analytics SDK the events would go to is not here; events and their params go to the log.
 */
public class EventReporter {
    public static void report(String event, HashMap<String, Object> params, int type) {
        LogUtil.d("EventReporter", event + " " + params + " type " + type);
    }
}
