package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Objects;
import java.util.Vector;

/**
 * Message Bus Implementation
 *
 * <p>This class is implemented as a singleton on the main looper. It dispatches every message it handles to the
 * registered listeners.</p>
 */
public class MessageBus extends Handler {

    /**
     * Tag String Identifier
     */
    public static final String TAG = MessageBus.class.getSimpleName();

    /**
     * Listener Collection
     */
    public Vector<MessageListener> listeners = new Vector<>();

    /**
     * Default Message Bus Constructor
     */
    public MessageBus() {
        super(Looper.getMainLooper());
        Log.e(TAG, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 11));
    }

    /**
     * Message Bus Singleton Holder
     *
     * @return :: MessageBus :: {@link MessageBus} The singleton implementation.
     */
    public static MessageBus getInstance() {
        return MessageBusHolder.get();
    }

    /**
     * Message Handler Implementation
     *
     * @param msg :: Message :: {@link Message} An action intent.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 187));
        }
    }

    /**
     * Message Listener Insertion onto the bus.
     *
     * @param ml :: MessageListener :: {@link MessageListener} The new listener to be added to the collection.
     */
    public synchronized void addListener(MessageListener ml) {
        Objects.requireNonNull(ml);
        if (!listeners.contains(ml)) {
            listeners.addElement(ml);
        }
    }

    /**
     * Resets the listener collection to an empty state.
     */
    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Removes the specified listener from the collection.
     *
     * @param ml :: MessageListener :: {@link MessageListener} The listener to be removed.
     */
    public synchronized void removeListener(MessageListener ml) {
        listeners.removeElement(ml);
    }

    /**
     * Delivery Dispatch Logic
     *
     * <p>Messages processed through {@link #handleMessage(Message) handleMessage} are delivered to the registered
     * {@link MessageListener MessageListeners}, in reverse order to which they were added to the bus.</p>
     *
     * @param bm :: Message :: {@link Message} The action intent payload.
     */
    public final void dispatch(Message bm) {
        Object[] iListeners = listeners.toArray();
        // deliver to a snapshot of the listeners, in reverse order of registration
        for (int i = iListeners.length - 1; i >= 0; i--) {
            MessageListener listener = (MessageListener) iListeners[i];
            listener.handleMsg(bm);
        }
    }

    /**
     * @return :: int :: The current size of the listener collection.
     */
    public synchronized int listenerCount() {
        return listeners.size();
    }

    /**
     * Class Attribute Holder
     *
     * <p>Holds the {@link MessageBus MessageBus} singleton returned by {@link #getInstance() getInstance}.</p>
     */
    public static class MessageBusHolder {
        /**
         * This is where the instance of the {@link MessageBus MessageBus} will be constructed and referenced.
         */
        public static final MessageBus INSTANCE = new MessageBus();

        /**
         * Accessor for the enclosed singleton
         *
         * @return :: MessageBus :: {@link MessageBus} The singleton instance.
         */
        public static MessageBus get() {
            return INSTANCE;
        }
    }

    /**
     * Message Bus Communication Interface
     */
    public interface MessageListener {

        /**
         * Event Handler
         *
         * @param message :: Message :: {@link Message} An action intent.
         */
        void handleMsg(Message message);
    }

}
