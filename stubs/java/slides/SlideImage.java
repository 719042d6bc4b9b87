// Stand-in for the story viewer's MyStory (StoryView-style library, not served) under the name
// GalleryAdapter's first version uses; the image class itself is slider.SliderImage.
package slides;

public class SlideImage extends slider.SliderImage {

    public SlideImage(String url) {
        super(url);
    }
}
