/*
 * Turns Robolectric's captured log for one tag into a plain list of message strings, oldest first,
 * so tests can use list equality and contains.
 */
package com.jy.zhanll.quick;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The messages logged under one tag, in order. */
public final class LogMessages {

    public static List<String> of(String tag) {
        // A new list on every call, so callers can remove entries, as GameTest does, without
        // touching the captured log.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
