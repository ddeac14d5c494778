/*
 * Per-API-level strategy for the large-screen check used by ScreenSizeHelper.
 */
package net.zalronix.videouploader.util;

import android.content.res.Configuration;

interface ScreenSizeImpl
{
  boolean isLargeScreen(Configuration configuration);
}
