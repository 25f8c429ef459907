package unnamed;

import java.util.List;

/**
 * The server's answer to GetGdComments.
 */
public class CommentsResponse {
    private List<Comment> comments;

    public List<Comment> getComments() {
        // Null when the answer has no "comments" field.
        return comments;
    }
}
