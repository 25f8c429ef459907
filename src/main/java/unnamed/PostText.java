/*
 * One text of a post, with its id and content set by Gson.
 */
package unnamed;

public class PostText {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
