// Stand-in for the story viewer's StoryViewHeaderInfo (StoryView-style library, not served),
// under the name the callers use. The callers fill it under two sets of names: title / imageUrl /
// description, or name / photoUrl / title (then title is the line under the name).
package header;

import java.io.Serializable;

public class HeaderInfo implements Serializable {

    public String title;
    public String imageUrl;
    public String description;
    public String name;
    public String photoUrl;

    public String heading() {
        return name != null ? name : title;
    }

    public String subheading() {
        return name != null ? title : description;
    }

    public String iconUrl() {
        return photoUrl != null ? photoUrl : imageUrl;
    }
}
