/*
 * Returns the application's package name, as read from the given context's application info.
 */
package com.zallelin.util;

import android.content.Context;

public class PackageNameHelper
{
    public static String getPackageName(Context context)
    {
        return context.getApplicationInfo().packageName;
    }
}
