package net.zalronix.videouploader.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * String and array helpers. Lists are joined and split on commas.
 */
public final class ArrayUtils
{
  /**
   * Returns the index of the first element equal to value, or -1.
   */
  public static int indexOf(String[] array, String value)
  {
    for (int i = 0; i < array.length; i++)
      if (array[i].equals(value))
        return i;
    return -1;
  }

  public static String join(List<String> list)
  {
    final StringBuilder builder = new StringBuilder();
    for (final String item : list)
    {
      if (builder.length() > 0)
        builder.append(',');
      builder.append(item);
    }
    return builder.toString();
  }

  /**
   * The inverse of join: an empty string gives an empty list.
   */
  public static List<String> split(String joined)
  {
    final List<String> list = new ArrayList<String>();
    if (!isEmpty(joined))
      for (final String item : joined.split(","))
        list.add(item);
    return list;
  }

  public static boolean isEmpty(String value)
  {
    return value == null || value.length() == 0;
  }

  /**
   * Reads the whole stream as UTF-8 and closes it.
   */
  public static String readStream(InputStream in) throws IOException
  {
    try
    {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      final byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1)
        out.write(buffer, 0, read);
      return out.toString("UTF-8");
    }
    finally
    {
      in.close();
    }
  }
}
