package app.layout.model;

import app.asset.crypto.LogUtils;
import app.text.codec.bytes.decode.StringDecoder;
import app.text.codec.bytes.decode.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageLayout {

    public Bounds header;
    public Bounds footer;
    public SectionList sections;
    public List<Item> items;
    public HashMap<String,Item> itemsByName;

    public int columns;
    public int rows;
    public int margin;
    public int padding;
    public String tag = PageLayout.class.getSimpleName();

    public PageLayout(JSONObject jsonObject) {
        if(jsonObject == null) {
            LogUtils.debug3(tag, StringDecoder.decode(new byte[]{}, 0xe9));
            return;
        }
        try {
            this.columns = jsonObject.optInt(StringDecoder.decode(new byte[]{
                    (byte) 0x5d,
                    (byte) 0x31,
                    (byte) 0x58,
                    (byte) 0x3b,
                    (byte) 0x50,
                    (byte) 0x0f,
                    (byte) 0x62,
                    (byte) 0x03,
                    (byte) 0x7b
            }, 0x3e));
            this.rows = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0x15));
            this.margin = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x49));
            this.padding = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x48));
            if (jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 0x73)) != null)
                this.header = new Bounds((jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 0xbb))));
            if (jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 0x15)) != null)
                this.footer = new Bounds((jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 0xf9))));
            if (jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 0xa2)) != null)
                this.sections = new SectionList((jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 0xc5))));
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 0x0b));
            this.items = new ArrayList<>();
            this.itemsByName = new HashMap<>();
            if (jsonArray != null && jsonArray.length() > 0)
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    Item item = new Item(itemJson);
                    this.itemsByName.put(item.label, item);
                    this.items.add(item);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getMargin() {
        return margin;
    }

    public int getPadding() {
        return padding;
    }

    public Bounds getHeader() {
        return header;
    }

    public Bounds getFooter() {
        return footer;
    }

    public SectionList getSections() {
        return sections;
    }

    public List<Item> getItems() { return items; }

    public class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
        // never read from the JSON
        public int id;
        public int start; public int end;
        public int size;

        public Bounds(JSONObject jsonObject) {
            this.left = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x3a));
            this.top = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0xc6), -1);
            this.right = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x5a), -1);
            this.bottom = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0xff), -1);
            this.start = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0x17), -1);
            this.end = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x43));
            this.size = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0xa9));
        }
    }

    public class Item {

        public int minWidth;
        public int maxWidth;
        public int minHeight;
        public int maxHeight;
        public int colorIndex;
        public int iconRes;
        public int textRes;
        public int visibility;
        public String label;
        public int gravity;
        public int weight;
        public int priority;
        public int order;

        public Item(JSONObject jsonObject) {
            this.label = jsonObject.optString(StringDecoder.decode(new byte[]{}, 0x89));
            this.minWidth = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0xda));
            this.maxWidth = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0x6f), -1);
            this.minHeight = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0x78), -1);
            this.maxHeight = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x8f), -1);
            this.weight = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x6c), -1);
            this.gravity = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x20), -1);
            this.colorIndex = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0xf1), -1);
            this.iconRes = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0xae), -1);
            this.textRes = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0xc2), -1);
            this.priority = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 0x53), -1);
            this.order = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0x58));
            this.visibility = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 0xf2));
        }
    }

    public class Section {
        public String title;
        public Item item;

        public Section(JSONObject jsonObject) {
            this.title = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 0x33));
            this.item = new Item(jsonObject);
        }
    }

    public class SectionList {
        public List<Section> entries;
        public HashMap<String,Section> entriesByTitle;

        public SectionList(JSONArray jsonArray) {
            this.entries = new ArrayList<>();
            this.entriesByTitle = new HashMap<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Section section = new Section(jsonObject);
                    this.entries.add(section);
                    this.entriesByTitle.put(section.title, section);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
