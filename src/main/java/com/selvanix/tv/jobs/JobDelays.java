/*
 * Int constants the jobs pass as their first Params argument.
 */
package com.selvanix.tv.jobs;

public class JobDelays
{
    public static int noDelay = 0;
    public static int shortDelay = 500;
    public static int longDelay = 1000;
}
