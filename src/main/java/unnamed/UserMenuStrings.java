package unnamed;

/**
 * Titles of the menu on a comment's photo.
 */
public class UserMenuStrings {
    /**
     * report_abuse also forms the report dialog's question, with "?" added.
     */
    public static String chat = "Chat";
    public static String profile = "Profile";
    public static String report_abuse = "Report abuse";
}
