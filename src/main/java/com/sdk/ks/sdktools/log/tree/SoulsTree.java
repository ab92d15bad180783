/*
 * Fans every logging call out to a set of child trees, so one call reaches several sinks. The
 * public level methods, json and xml each loop over the current array and forward the same
 * arguments to every child in order. The children do the formatting and output. This tree's own
 * log step throws, so output only happens inside the children.
 */
package com.sdk.ks.sdktools.log.tree;

/**
 * Logger 的树，可以包含多个   Tree
 */
public class SoulsTree extends Tree {

    /**
     * Starts empty, so logging before setForestAsArray is a no-op; volatile makes a newly set
     * array visible to all threads, and each loop reads the field once, so a swap mid-loop does
     * not affect a pass already running.
     */
    private volatile Tree[] forestAsArray = new Tree[0];


    @Override
    public void wtf(String message, Object... args)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.wtf(message, args);
        }
    }

    @Override
    public void wtf(Object object)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.wtf(object);
        }
    }

    @Override
    public void e(String message, Object... args)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.e(message, args);
        }
    }

    @Override
    public void e(Object object)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.e(object);
        }
    }

    @Override
    public void w(String message, Object... args)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.w(message, args);
        }
    }

    @Override
    public void w(Object object)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.w(object);
        }
    }

    @Override
    public void d(String message, Object... args)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.d(message, args);
        }
    }

    @Override
    public void d(Object object)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.d(object);
        }
    }

    @Override
    public void i(String message, Object... args)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.i(message, args);
        }
    }

    @Override
    public void i(Object object)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.i(object);
        }
    }

    @Override
    public void v(String message, Object... args)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.v(message, args);
        }
    }

    @Override
    public void v(Object object)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.v(object);
        }
    }

    @Override
    public void json( String json)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.json(json);
        }
    }

    @Override
    public void xml(String xml)
    {
        for (Tree tree : this.forestAsArray)
        {
            tree.xml(xml);
        }
    }


    @Override
    protected void log(int priority, String tag, String message) {
        // Any path in the base class that reaches log on this tree fails hard, because output is
        // only meant to happen in the children the calls are forwarded to.
        throw new AssertionError("Missing override for log method.");
    }

    public Tree[] getForestAsArray()
    {
        return forestAsArray;
    }

    public void setForestAsArray(Tree[] forestAsArray)
    {
        // The array is stored as passed, so later changes to its elements show up in the next
        // loop; passing null makes every forwarding method throw a NullPointerException on its
        // loop.
        this.forestAsArray = forestAsArray;
    }

}
