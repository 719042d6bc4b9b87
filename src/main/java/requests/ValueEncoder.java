package requests;

import engine.Resource;

/**
 * An encoder of wrapped resources whose encode strategy may depend on the request options.
 */
public abstract interface ValueEncoder<T> extends Encoder<Resource<T>>
{
  public abstract EncodeStrategy getStrategy(Options options);
}
