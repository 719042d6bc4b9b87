package requests;

import engine.Resource;

/**
 * A Key that reshapes a resource toward the given width and height, so it can also feed a digest.
 */
public abstract interface Transformation<T> extends Key
{
  public abstract Resource transform(com.bumptech.glide.d_2 context, Resource resource, int width, int height);
}
