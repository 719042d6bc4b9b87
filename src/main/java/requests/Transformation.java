/*
 * A Key that also turns a Glide Resource into another for a target width and height, using a
 * Context.
 */
package requests;

import com.bumptech.glide.load.engine.Resource;

public abstract interface Transformation<T> extends com.bumptech.glide.load.Key
{
  public abstract Resource transform(android.content.Context context, Resource resource, int width, int height);
}
