/*
 * Encoder for Glide Resources that also reports which EncodeStrategy applies under the given
 * Options.
 */
package requests;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public abstract interface ValueEncoder<T> extends Encoder<Resource<T>>
{
  public abstract EncodeStrategy getStrategy(Options options);
}
