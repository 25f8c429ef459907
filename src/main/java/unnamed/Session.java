package unnamed;

/**
 * The signed-in user; the start activity sets it from its intent.
 */
public class Session {
    private static final Session instance = new Session();
    /**
     * A single User object, changed in place, so held references see the new values.
     */
    private final User currentUser = new User();

    public static class User {
        public int id;
        public String name;
    }

    public static Session getInstance() {
        return instance;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(int id, String name) {
        currentUser.id = id;
        currentUser.name = name;
    }
}
