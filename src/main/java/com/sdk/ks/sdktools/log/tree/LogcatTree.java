/*
 * Routes each log record to Android's logcat, picking the Log call that matches the record's
 * priority.
 */
package com.sdk.ks.sdktools.log.tree;

import android.util.Log;

public class LogcatTree extends Tree {

    /**
     * 写日志
     *
     * @param priority 日志级别
     * @param tag      标签
     * @param message  内容
     */
    @Override
    protected void log(int priority, String tag, String message) {
        {
            // Each priority constant maps to the Log method of the same level, so the message
            // appears in logcat at that level; a priority outside these six falls to default and
            // is dropped without output.
            switch (priority)
            {
                case Log.VERBOSE:
                    Log.v(tag, message);
                    break;

                case Log.DEBUG:
                    Log.d(tag, message);
                    break;

                case Log.INFO:
                    Log.i(tag, message);
                    break;

                case Log.WARN:
                    Log.w(tag, message);
                    break;

                case Log.ERROR:
                    Log.e(tag, message);
                    break;

                case Log.ASSERT:
                {
                    // ASSERT goes to Log.wtf, which the platform may treat more harshly than ERROR
                    // on some builds.
                    Log.wtf(tag, message);
                    break;
                }

                default:
                    break;
            }

        }
    }
}
