/*
 * Loads an XML document from app-private storage or, failing that, from the assets, and splits it
 * into two results. Top-level elements that hold only text go into the values map, keyed by tag
 * name. Elements with the item tag become Item objects, filled from their child elements. load
 * must run before the lookup methods return anything; until then, and after a failed load, values
 * and items stay empty and xmlText stays null.
 */
package app.ui.dialog2;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.messaging.StringDecoder;
import app.messaging.StringDecoder2;

public class XmlConfig {
    /**
     * Top-level tag name mapped to its trimmed text; a repeated tag overwrites the earlier value.
     */
    public HashMap<String, String> values;
    public List<Item> items;
    /**
     * Raw text of the last document that was read, kept even if parsing fails partway through.
     */
    public String xmlText;

    public static class Item {
        public String name, value;
        public int level, id;
        public float weight;

        /**
         * id and level keep Java's default of 0, so an item without those child tags matches
         * lookups for id 0.
         */
        public Item() {
            name = "";
            value = "";
            weight = 0;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int l) {
            this.level = l;
        }

        public String getName() {
            return name;
        }

        /**
         * Builds a one-line dump of all five fields, joined by decoded separator strings.
         */
        public String describe() {
            return StringDecoder.decode(new byte[] {}, 214)
                    + id
                    + StringDecoder2.decode(new byte[] {}, 134)
                    + level
                    + StringDecoder2.decode(new byte[] {}, 159)
                    + name
                    + StringDecoder2.decode(new byte[] {}, 54)
                    + value
                    + StringDecoder2.decode(new byte[] {}, 61)
                    + weight
                    + StringDecoder.decode(new byte[] {}, 28);
        }
    }

    public XmlConfig() {
        values = new HashMap<String, String>();
        items = new ArrayList<Item>();
        xmlText = null;
    }

    /**
     * Parse errors, including a non-numeric id, level or weight, are caught and only logged. Items
     * and values parsed before the error are kept, and the current item is lost.
     */
    public void load(Context c, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String xml = readFileOrAsset(c, fileName);
            // If neither the file nor the asset could be read, the object stays unchanged.
            if (xml == null) {
                return;
            }
            xmlText = xml;
            parser.setInput(new StringReader(xml));
            int evtType = parser.getEventType();


            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();

                        String name, txt, t;
                        // The parser is advanced here, so every branch below sees the event after
                        // the start tag; that is why each branch ends with continue rather than
                        // the next() at the bottom of the loop.
                        evtType = parser.next();
                        // This tag, presumably the enclosing root, is skipped; whatever event
                        // follows it is handled normally on the next pass.
                        if (StringDecoder.decode(new byte[] {}, 150)
                                .equals(tag)) {

                        } else if (StringDecoder.decode(
                                new byte[] {}, 158).equals(
                                tag)) {
                            // Created lazily, so an item element with no text-bearing children is
                            // never added.
                            Item item = null;

                            // read the fields of one item up to its closing tag
                            itemLoop:
                            while (evtType != XmlPullParser.END_DOCUMENT) {
                                switch (evtType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        name = parser.getName();
                                        // Only a child whose very next event is text counts as a
                                        // field; with a nested tag, that tag is skipped by the
                                        // next() at the end of the loop.
                                        if (parser.next() == XmlPullParser.TEXT) {
                                            txt = parser.getText();
                                            if (txt != null) {
                                                t = txt.trim();

                                                // The item is created before the name is checked, so
                                                // an unknown child tag still causes an item with
                                                // default fields to be added.
                                                if (item == null)
                                                    item = new Item();

                                                if (StringDecoder2
                                                        .decode(new byte[] {}, 1).equals(
                                                        name)) {
                                                    // For example, a child with text " 7 " is trimmed to
                                                    // "7" and gives id 7; text "7a" throws and ends the
                                                    // whole load.
                                                    item.setId(Integer
                                                            .parseInt(t));
                                                } else if (StringDecoder
                                                        .decode(
                                                                new byte[] {},
                                                                56).equals(name)) {
                                                    item.setLevel(Integer
                                                            .parseInt(t));
                                                } else if (StringDecoder2
                                                        .decode(new byte[] {}, 234)
                                                        .equals(name)) {
                                                    item.setName(t);
                                                } else if (StringDecoder2
                                                        .decode(new byte[] {}, 239)
                                                        .equals(name)) {
                                                    item.setValue(t);
                                                } else if (StringDecoder
                                                        .decode(
                                                                new byte[] {},
                                                                6).equals(name)) {
                                                    item.setWeight(Float
                                                            .parseFloat(t));
                                                }

                                            }
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        name = parser.getName();
                                        // Only the closing item tag commits the item; closing tags
                                        // of fields just fall through to next().
                                        if (StringDecoder2
                                                .decode(new byte[] {}, 200)
                                                .equals(name)) {
                                            if (item != null)
                                                items.add(item);
                                            // If the document ends before this tag, the loop stops
                                            // at END_DOCUMENT and the pending item is dropped.
                                            break itemLoop;
                                        }

                                        break;
                                }
                                evtType = parser.next();
                            }

                            // evtType now holds the item's END_TAG, which the outer switch ignores
                            // before advancing.
                            continue;

                        } else if (evtType == XmlPullParser.TEXT) {
                            txt = parser.getText();
                            if (txt != null) {
                                t = txt.trim();
                                values.put(tag, t);
                            }
                        }
                        // the parser has already moved past the start tag
                        continue;
                }
                evtType = parser.next();
            }
        } catch (Exception ex) {
            // Only the exception's text is logged; no stack trace.
            Log.e(StringDecoder2.decode(new byte[] {}, 115),
                    ex.toString());
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public Item findFirstItemById(int itemId) {
        // Linear scan in document order, so the earliest item with a matching id wins.
        for (Item item : items) {
            if (item != null && item.getId() == itemId)
                return item;
        }

        return null;
    }

    /**
     * Returns null rather than an empty list when nothing matches, so callers must check for null.
     */
    public List<Item> findItemsById(int itemId) {
        List<Item> foundItems = null;
        for (Item item : items) {
            if (item != null && item.getId() == itemId) {
                if (foundItems == null)
                    foundItems = new ArrayList<Item>();
                foundItems.add(item);
            }
        }

        return foundItems;
    }

    /**
     * Both id and level must match; returns null when no item does.
     */
    public Item findItem(int itemId, int itemLevel) {

        for (Item item : items) {
            if (item != null && item.getId() == itemId
                    && item.getLevel() == itemLevel)
                return item;
        }

        return null;
    }

    /**
     * Returns the live list, so changes by the caller affect later lookups.
     */
    public List<Item> getItems() {
        return items;
    }

    public String getValueByKey(String key) {
        return values.get(key);
    }

    /**
     * This and the next three getters read fixed decoded keys from values and return null when the
     * document lacked that tag.
     */
    public String getFirstValue() {
        return values.get(StringDecoder.decode(new byte[] {}, 11));
    }

    public String getSecondValue() {
        return values.get(StringDecoder2.decode(new byte[] {}, 178));
    }

    public String getThirdValue() {
        return values.get(StringDecoder2.decode(new byte[] {}, 54));
    }

    public String getFourthValue() {
        return values.get(StringDecoder.decode(new byte[] {}, 220));
    }

    public String getXmlText() {
        return xmlText;
    }

    /**
     * Reads the whole file in one read sized by available() and decodes it with the platform
     * default charset.
     */
    public final String readFileOrAsset(Context c, String fileName) {
        try {
            FileInputStream fis = c.openFileInput(fileName);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            fis.close();
            return new String(buf);
        } catch (IOException e) {
            // try to load from assets
            try {
                InputStream is = c.getAssets().open(fileName);
                byte[] buf = new byte[is.available()];
                is.read(buf);
                is.close();
                return new String(buf);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Reached only when both sources failed; load treats this as nothing to parse.
        return null;
    }
}
