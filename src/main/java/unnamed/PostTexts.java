package unnamed;

import java.util.List;

/**
 * A post's texts, parsed by Gson from the start intent's "piTexts".
 */
public class PostTexts {
    private List<PostText> texts;

    public List<PostText> getTexts() {
        // Null when the JSON has no "texts" field.
        return texts;
    }
}
