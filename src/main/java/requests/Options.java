/*
 * A map from Option to value that serves as a Glide cache Key, so two requests with equal option
 * maps share a disk cache entry. get falls back to an option's default when the map has no entry
 * for it.
 */
package requests;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

public final class Options
  implements com.bumptech.glide.load.Key
{
  public final ArrayMap values = new ArrayMap();
  
  @Override
  public final void updateDiskCacheKey(MessageDigest digest)
  {
    for (int i = 0; i < this.values.size(); i++)
    {
      Option option = (Option)this.values.keyAt(i);
      Object value = this.values.valueAt(i);
      Option.Updater updater = option.updater;
      // Encodes the key once with the Key interface's CHARSET and stores it on the option for
      // later digests.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(CHARSET);
      }
      updater.update(option.keyBytes, value, digest);
    }
  }
  
  public final <T> T get(Option<T> option)
  {
    ArrayMap map = this.values;
    // containsKey is checked first, so an entry stored as null returns null rather than the
    // option's default.
    if (map.containsKey(option)) {
      return (T)map.getOrDefault(option, null);
    }
    return option.value;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if ((other instanceof Options))
    {
      Options options = (Options)other;
      return this.values.equals(options.values);
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    return this.values.hashCode();
  }
  
  @Override
  public final String toString()
  {
    return "Options{values=" + this.values + "}";
  }
}
