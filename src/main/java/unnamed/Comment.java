/*
 * A comment with its author's profile fields, filled by Gson from the server's JSON or built here
 * for a comment just written.
 */
package unnamed;

/**
 * A comment joined with its author's data, parsed by Gson.
 */
public class Comment {
    /**
     * Gson matches JSON keys to these field names, so renaming a field drops that value from
     * parsed answers.
     */
    private int userId;
    private String userName;
    private String text;
    private String score;
    private String photoUrl;
    private String status;
    private String gender;
    private String lastSeen;
    private String city;

    /**
     * A comment written here; its score "0" shows none.
     */
    public Comment(String userName, int userId, String text) {
        // Fields not set here, such as the photo URL and city, stay null.
        this.userName = userName;
        this.userId = userId;
        this.text = text;
        this.score = "0";
    }

    public int getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getText() { return text; }
    public String getScore() { return score; }
    public String getPhotoUrl() { return photoUrl; }
    public String getStatus() { return status; }
    public String getGender() { return gender; }
    public String getLastSeen() { return lastSeen; }
    public String getCity() { return city; }
}
