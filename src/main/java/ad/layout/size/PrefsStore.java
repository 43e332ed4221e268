package ad.layout.size;

/**
 * A named SharedPreferences file of the application: the first commit's KeyValueStore.
 */
public class PrefsStore extends KeyValueStore {

    public PrefsStore(String name) {
        super(name);
    }
}
