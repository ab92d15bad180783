package com.sdk.ks.sdktools.log;

import com.sdk.ks.sdktools.log.tree.LogcatTree;
import com.sdk.ks.sdktools.log.tree.SoulsTree;
import com.sdk.ks.sdktools.log.tree.Tree;

/**
 * Debug log under its own tag (Config.json's tag, given to init). Writes to logcat through a
 * SoulsTree holding a LogcatTree while isDebug is true; writes nothing before init.
 */
public class Logger {
    private static final SoulsTree TREE = new SoulsTree();

    public static void init(String tag, boolean isDebug) {
        if (isDebug) {
            LogcatTree logcatTree = new LogcatTree();
            logcatTree.setTag(tag);
            TREE.setForestAsArray(new Tree[]{logcatTree});
        } else {
            TREE.setForestAsArray(new Tree[0]);
        }
    }

    public static void d(String message, Object... args) {
        TREE.d(message, args);
    }

    public static void d(Object object) {
        TREE.d(object);
    }
}
