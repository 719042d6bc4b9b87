/*
 * A named, typed option with a default value and an Updater that writes the option into a
 * MessageDigest for a cache key. Two options are equal when their keys are equal, regardless of
 * value or updater, which makes the key the identity of an option inside an Options map.
 */
package requests;

import android.text.TextUtils;


import java.security.MessageDigest;

public final class Option<T>
{
  /**
   * Writes nothing, so an option made by create adds nothing to the digest.
   */
  public static final Updater<Object> noOpUpdater = new Updater<Object>()
  {
    @Override
    public final void update(byte[] keyBytes, Object value, MessageDigest digest) {}
  };
  
  /**
   * Encoded key bytes, filled lazily by Options.updateDiskCacheKey and reused afterwards.
   */
  public volatile byte[] keyBytes;
  public final String key;
  public final T value;
  public final Updater<T> updater;
  
  public Option(String key, T value, Updater<T> updater)
  {
    // A null or empty key is rejected because equals and hashCode rely on it.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.updater = updater;
  }
  
  @Override
  public final String toString()
  {
    return "Option{key='" + this.key + "'}";
  }
  
  public static abstract interface Updater<T>
  {
    public abstract void update(byte[] keyBytes, T value, MessageDigest digest);
  }
  
  /**
   * Arguments are value then key, the reverse of the constructor's order.
   */
  public static Option create(Object value, String key)
  {
    return new Option<>(key, value, noOpUpdater);
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if ((other instanceof Option))
    {
      Option option = (Option)other;
      return this.key.equals(option.key);
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    return this.key.hashCode();
  }
}
