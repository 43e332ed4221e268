package ad.layout.size;

/**
 * A named SharedPreferences file of the application, read and written through KeyValueStore.
 */
public class PrefsStore extends KeyValueStore {

    public PrefsStore(String name) {
        super(name);
    }
}
