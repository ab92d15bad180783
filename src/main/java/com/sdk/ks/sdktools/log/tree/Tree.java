package com.sdk.ks.sdktools.log.tree;

import android.util.Log;

import com.sdk.ks.sdktools.log.common.FLoggerConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Base of the log trees: turns a message with args, an object or a JSON text into text (an XML
 * text stays as it is) and hands it to log(priority, tag, message) with the tag of this tree.
 */
public abstract class Tree {

    /**
     * Null means the tag FLoggerConstant holds.
     */
    private String tag;

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    protected String getTag()
    {
        return tag != null ? tag : FLoggerConstant.getTag();
    }

    public void v(String message, Object... args)
    {
        log(Log.VERBOSE, getTag(), formatMessage(message, args));
    }

    public void v(Object object)
    {
        log(Log.VERBOSE, getTag(), toText(object));
    }

    public void d(String message, Object... args)
    {
        log(Log.DEBUG, getTag(), formatMessage(message, args));
    }

    public void d(Object object)
    {
        log(Log.DEBUG, getTag(), toText(object));
    }

    public void i(String message, Object... args)
    {
        log(Log.INFO, getTag(), formatMessage(message, args));
    }

    public void i(Object object)
    {
        log(Log.INFO, getTag(), toText(object));
    }

    public void w(String message, Object... args)
    {
        log(Log.WARN, getTag(), formatMessage(message, args));
    }

    public void w(Object object)
    {
        log(Log.WARN, getTag(), toText(object));
    }

    public void e(String message, Object... args)
    {
        log(Log.ERROR, getTag(), formatMessage(message, args));
    }

    public void e(Object object)
    {
        log(Log.ERROR, getTag(), toText(object));
    }

    public void wtf(String message, Object... args)
    {
        log(Log.ASSERT, getTag(), formatMessage(message, args));
    }

    public void wtf(Object object)
    {
        log(Log.ASSERT, getTag(), toText(object));
    }

    /**
     * Logs a JSON object or array indented by 4; text that is not JSON is logged as an error.
     */
    public void json(String json)
    {
        if (json == null || json.trim().isEmpty())
        {
            log(Log.DEBUG, getTag(), "Empty/Null json content");
            return;
        }
        try
        {
            String text = json.trim();
            if (text.startsWith("{"))
            {
                log(Log.DEBUG, getTag(), new JSONObject(text).toString(4));
            } else if (text.startsWith("["))
            {
                log(Log.DEBUG, getTag(), new JSONArray(text).toString(4));
            } else
            {
                log(Log.ERROR, getTag(), "Invalid Json: " + json);
            }
        } catch (JSONException e)
        {
            log(Log.ERROR, getTag(), "Invalid Json: " + json);
        }
    }

    /**
     * Logs an XML text as it is.
     */
    public void xml(String xml)
    {
        log(Log.DEBUG, getTag(), xml);
    }

    /**
     * Fills %s-style placeholders from args. A message without placeholders gets the args
     * appended, so calls like ("title", value) keep the value.
     */
    private String formatMessage(String message, Object... args)
    {
        if (args == null || args.length == 0)
        {
            return String.valueOf(message);
        }
        if (message == null || !message.contains("%"))
        {
            StringBuilder sb = new StringBuilder(String.valueOf(message));
            for (Object arg : args)
            {
                sb.append(' ').append(toText(arg));
            }
            return sb.toString();
        }
        try
        {
            return String.format(message, args);
        } catch (Exception e)
        {
            return message + " " + Arrays.deepToString(args);
        }
    }

    private String toText(Object object)
    {
        if (object == null)
        {
            return "null";
        }
        if (object instanceof Throwable)
        {
            return Log.getStackTraceString((Throwable) object);
        }
        return object.toString();
    }

    /**
     * 写日志
     *
     * @param priority 日志级别
     * @param tag      标签
     * @param message  内容
     */
    protected abstract void log(int priority, String tag, String message);
}
