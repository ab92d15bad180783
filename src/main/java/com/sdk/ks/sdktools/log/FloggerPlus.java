package com.sdk.ks.sdktools.log;

import com.sdk.ks.sdktools.log.tree.LogcatTree;
import com.sdk.ks.sdktools.log.tree.SoulsTree;
import com.sdk.ks.sdktools.log.tree.Tree;

/**
 * The SDK's log: every call goes through a SoulsTree, which holds a LogcatTree (tag from
 * FLoggerConstant) once init(true) has run. Before init, or with isDebug false, nothing is
 * written.
 */
public class FloggerPlus {
    private static final SoulsTree TREE = new SoulsTree();

    public static void init(boolean isDebug) {
        TREE.setForestAsArray(isDebug ? new Tree[]{new LogcatTree()} : new Tree[0]);
    }

    public static void d(String message, Object... args) {
        TREE.d(message, args);
    }

    public static void i(String message, Object... args) {
        TREE.i(message, args);
    }

    public static void w(String message, Object... args) {
        TREE.w(message, args);
    }

    public static void e(String message, Object... args) {
        TREE.e(message, args);
    }

    public static void e(Object object) {
        TREE.e(object);
    }

    public static void json(String json) {
        TREE.json(json);
    }
}
