// Stand-in for the story viewer StoryView (StoryView-style library, not served) under the name
// GalleryAdapter uses; the viewer itself is drawer.DrawerHost.
package slider;

public class DrawerHost extends drawer.DrawerHost {
}
