// Stand-in for the story viewer StoryView (StoryView-style library, not served) under the name
// ClickActionListener uses; the viewer itself is drawer.DrawerHost.
package gallery;

public class DrawerHost extends drawer.DrawerHost {
}
