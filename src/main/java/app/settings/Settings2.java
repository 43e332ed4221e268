/*
 * Parses one JSON settings object into public fields: two counters, two optional Range values, an
 * optional Catalog of Detail records, and a list of Item records that is also indexed by name. The
 * constructor does all the work in one pass, and the getters return what it stored. Every JSON key
 * comes from a ByteStringDecoder call rather than a literal. An exception during parsing is
 * printed and leaves the later fields at their defaults, so callers must allow for null objects
 * and zero counts.
 */
package app.settings;

import app.asset.crypto.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Settings2 {
    public String tag;
    /**
     * Non-static inner class, so each Item needs an enclosing Settings2 instance, which the
     * Settings2 constructor supplies implicitly.
     */
    public class Item {

        public String name;
        public int index;
        public int rank;
        public int score;
        /**
         * Gives the constructor the key for itemsByName; optString returns an empty string, not
         * null, for an absent name.
         */
        public static String getName( app.settings.Settings2.Item i){
            return i.name;
        }
        /**
         * A missing index falls back to -1, so -1 marks an item without one, while rank and score
         * fall back to optInt's default of 0.
         */
        public Item(JSONObject obj){
            name = obj.optString(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 133));
            index= obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 45),-1);
            rank=obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{},201));
            score=obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 170));

        }
    }
    public class Detail {

        public String code;
        public int size;
        public int level;
        public int weight;
        /**
         * Absent numeric fields become 0, and an absent code becomes an empty string, which
         * Catalog still uses as a map key.
         */
        public Detail(JSONObject obj){
            code = obj.optString(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 193));
            size= obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{},80));
            level=obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 198));
            weight=obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 84));

        }
    }
    public class Catalog {

        public List<Detail> entries = new ArrayList<>();
        public HashMap<String,Detail> entriesByKey = new HashMap<String,Detail>();
        /**
         * Fills a list in array order and a map by code. For a duplicate code, the map keeps the
         * later entry while the list keeps both. An element that is not an object throws inside
         * the try, so parsing stops there and keeps the entries already added.
         */
        public Catalog(JSONArray arr){
            try{
                for(int i=0;i<arr.length();i++){
                    JSONObject obj = arr.getJSONObject(i);
                    Detail d = new Detail(obj);
                    entries.add(d);
                    entriesByKey.put(d.code,d);
                }
            }
            catch (Exception e){
                e.printStackTrace();

            }
        }

    }


    public class Range{
        public int start;
        public int end;
        public int step;
        public int floor;
        public int ceiling;

        /**
         * Every bound defaults to 0 when missing, so an empty object gives a Range whose fields
         * are all zero.
         */
        public Range(JSONObject obj){
            start = obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 115));
            end = obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 245));
            step = obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 47));
            floor = obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 61));
            ceiling = obj.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 249));

        }
    }

    public int count;
    public int total;
    public Range primary;
    public Range secondary;
    public Catalog catalog;
    public List<Item> items;
    public HashMap<String,Item> itemsByName;

    public Settings2(JSONObject src){
        // Set before the null check so the early log call below has a tag.
        tag = Settings2.class.getSimpleName();
        if(src==null) {
            // With null input every object field stays null and both counts stay 0.
            LogUtils.debug3(tag, app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 128));
            return;
        }
        try {
            count = src.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{66, 71, 119, 68, 100, 67, 116, 71, 74, 49, 56, 61, 10}, 119));
            total = src.optInt(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 129));
            JSONObject refJson = src.optJSONObject(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{},168));
            if (refJson != null) {
                primary = new Range(src.optJSONObject(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 220)));
            }
            refJson = src.optJSONObject(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 172));
            if (refJson != null) {
                secondary = new Range(src.optJSONObject(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{},115)));
            }
            else{
                // Only a missing secondary range is logged; a missing primary range passes
                // silently.
                LogUtils.debug3(tag,app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{},162));
            }
            JSONArray jArr= src.optJSONArray(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 98));
            if(jArr!=null) {
                catalog = new Catalog(src.optJSONArray(app.common.text.codec.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 242)));
            }
            jArr=src.optJSONArray(app.common.text.codec.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 230));
            // Created before the array check, so a parse that reaches this point leaves empty
            // collections rather than null when the array is absent or empty.
            items= new ArrayList<>();
            itemsByName = new HashMap<>();
            if(jArr!=null && jArr.length()>0){
                for(int i=0;i<jArr.length();i++){
                    JSONObject obj=jArr.getJSONObject(i);
                    app.settings.Settings2.Item item = new app.settings.Settings2.Item(obj);
                    // For a repeated name the map keeps the last item, while the list keeps every
                    // item in array order.
                    itemsByName.put(app.settings.Settings2.Item.getName(item),item);
                    items.add(item);
                }

            }
        }
        catch (Exception e){
            // Fields assigned before the failure keep their values; later ones keep their
            // defaults.
            e.printStackTrace();
        }
    }
    public Catalog getCatalog(){
        return catalog;
    }

    public int getCount() {
        return count;
    }

    public List<app.settings.Settings2.Item> getItems() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up in this
        // object.
        return items;
    }

    public Range getSecondary() {
        return secondary;
    }

    public int getTotal() {
        return total;
    }

    public app.settings.Settings2.Range getPrimary() {
        return primary;
    }
}
