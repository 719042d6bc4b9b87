// Stand-in for the story viewer's MyStory (StoryView-style library, not served), under the name
// the callers use: one image of the gallery, by URL.
package slider;

import java.io.Serializable;

public class SliderImage implements Serializable {

    public final String url;

    public SliderImage(String url) {
        this.url = url;
    }
}
