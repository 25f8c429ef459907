package unnamed;

/**
 * The user a chat is started with; the server's profile answer parses into it as well.
 */
public class ChatInfo {
    /**
     * Public fields, which Gson fills by name from the answer.
     */
    public int userId;
    public String userName;
    public String status;
    public String score;
    public String gender;
    public String photoUrl;
    public String lastSeen;
    public String city;
}
