// Stand-in for the story viewer's StoryClickListeners (StoryView-style library, not served),
// under the name the callers use: taps on the header's icon and text; override to act on them.
package gallerycallbacks;

public class GalleryCallbacks {

    public void onTitleIconClick(int position) {
    }

    public void onDescriptionClick(int position) {
    }
}
