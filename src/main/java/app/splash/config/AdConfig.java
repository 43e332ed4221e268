/*
 * Loads and queries an ad configuration held as JSON, read from a bundled asset or from the text
 * of an XML element in a file in the app's internal files directory. load tries the asset first
 * and falls back to the file. fromJson fills one AdConfig through parseConfig, which builds three
 * lists: slots holding ad units, networks with weights and keys, and weighted groups naming ad
 * types. Lookups chain these lists: a network's app key selects a group, the group's names select
 * ad units by type across all slots, and pickAd adds a random weight gate and a weighted choice
 * within the group.
 */
package app.splash.config;

import android.content.Context;
import android.text.TextUtils;

import app.asset.crypto.JsonUtils;
import app.core.util.strings.codec.StringDecoder;
import app.core.util.strings.codec.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class AdConfig {
    /**
     * Set by fromJson only after parseConfig succeeded, so an instance built any other way keeps
     * this null.
     */
    public String rawJson;
    public String version;
    public final SlotList slots = new SlotList();
    public final NetworkList networks = new NetworkList();
    public final GroupList groups = new GroupList();
    /**
     * Becomes true only when the config's flag entry holds the integer 1; load uses it to decide
     * whether the asset config is kept.
     */
    public boolean enabled = false;
    /**
     * These defaults stay in place when parseConfig finds no server or extra entry; extraInfo then
     * stays empty.
     */
    public String serverUrl = StringDecoder2.decode(new byte[0], 75);
    public String extraInfo = "";

    /**
     * Returns null for null or empty input and for JSON that parseConfig rejects, so a non-null
     * result always had non-empty slot, network and group arrays.
     */
    public static AdConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AdConfig config = new AdConfig();
        if (!config.parseConfig(json)) {
            return null;
        }
        config.rawJson = json;
        return config;
    }

    /**
     * The asset config wins only if it parsed and is enabled. Otherwise the file config is tried,
     * and when that fails too the asset config is returned even if disabled, or null when neither
     * parsed. Example: asset parses with flag 0 and the file is missing, so the disabled asset
     * config comes back.
     */
    public static AdConfig load(Context context) {
        AdConfig config = fromJson(readAssetConfig(context));
        if (config != null && config.enabled) {
            return config;
        }
        AdConfig fileConfig = fromJson(readFileConfig(context));
        return fileConfig != null ? fileConfig : config;
    }

    /**
     * Returns null when the asset is absent or reading fails with an IOException.
     */
    public static String readAssetConfig(Context context) {
        String configName = StringDecoder2.decode(new byte[0], 107);
        try {
            boolean found = false;
            // Listing the asset root checks for presence before open is called; only top-level
            // asset names are compared.
            String[] list = context.getAssets().list("");
            if (list != null) {
                int length = list.length;
                for (int i = 0; i < length; i++) {
                    if (list[i].equals(configName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream stream = context.getAssets().open(configName);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFileConfig(Context context) {
        // The XML file sits directly inside the app's internal files directory.
        String xmlPath = context.getFilesDir().getAbsolutePath() + File.separator
                + StringDecoder.decode(new byte[0], 51);
        File fXm = new File(xmlPath);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities; parsers without these features are used as they are
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception ignore) {}
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignore) {}
        try {
            // getElementsByTagName searches all descendants of the root, and only the first
            // match's text is returned as the JSON string. Any failure, such as a missing file,
            // unparsable XML or no matching element, is swallowed and yields null.
            FileInputStream fileInputStream = new FileInputStream(fXm);
            Element element = (Element) dbFactory.newDocumentBuilder().parse(fileInputStream).getDocumentElement()
                    .getElementsByTagName(StringDecoder.decode(new byte[0], 246)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception ignore) {}
        return null;
    }

    /**
     * Slot names are compared case-sensitively and the first match wins. Returns null when no slot
     * matches, but an empty list when a slot matches and has no ads for the code or the code is
     * empty.
     */
    public ArrayList<AdUnit> getAds(String slotName, String code) {
        if (this.slots.size() > 0) {
            for (int i = 0; i < this.slots.size(); i++) {
                if (this.slots.get(i) != null && AdSlot.nameOf(this.slots.get(i)).equals(slotName)) {
                    return this.slots.get(i).getAdsByCode(code);
                }
            }
        }
        return null;
    }

    /**
     * Unlike getAds, names are compared case-insensitively by lower-casing both sides. Returns
     * null for empty names, for no matching slot, or when the first matching slot has no ad with
     * that name.
     */
    public AdUnit findAd(String slotName, String adName) {
        if (this.slots.size() > 0 && !TextUtils.isEmpty(slotName) && !TextUtils.isEmpty(adName)) {
            for (int i = 0; i < this.slots.size(); i++) {
                if (this.slots.get(i) != null
                        && AdSlot.nameOf(this.slots.get(i)).toLowerCase().equals(slotName.toLowerCase())) {
                    return this.slots.get(i).findAdByName(adName);
                }
            }
        }
        return null;
    }

    public String getVersion() {
        return this.version;
    }

    // Succeeds only when slots, networks and groups were all present and non-empty
    public final boolean parseConfig(String json) {
        boolean slotsParsed = false;
        boolean networksParsed = false;
        boolean groupsParsed = false;
        try {
            // Malformed JSON lands in the catch with all three flags false, so the method returns
            // false. A JSON error while reading the later entries (flag, server, extra, version)
            // occurs after the three lists are parsed, so it does not change the result, though
            // entries after it are not read.
            JSONObject root = new JSONObject(json);
            if (root.has(StringDecoder2.decode(new byte[0], 50))) {
                slotsParsed = parseSlots(root.getJSONArray(StringDecoder2.decode(new byte[0], 23)));
            }
            if (root.has(StringDecoder.decode(new byte[0], 203))) {
                networksParsed = parseNetworks(root.getJSONArray(StringDecoder.decode(new byte[0], 8)));
            }
            if (root.has(StringDecoder2.decode(new byte[0], 152))) {
                groupsParsed = parseGroups(root.getJSONArray(StringDecoder.decode(new byte[0], 48)));
            }
            if (root.has(StringDecoder2.decode(new byte[0], 68))) {
                // Any integer other than 1 sets the flag to false.
                this.enabled = root.getInt(StringDecoder.decode(new byte[0], 90)) == 1;
            }
            if (root.has(StringDecoder.decode(new byte[0], 184))) {
                this.serverUrl = root.getString(StringDecoder.decode(new byte[0], 158));
            }
            if (root.has(StringDecoder.decode(new byte[0], 53))) {
                this.extraInfo = root.getString(StringDecoder.decode(new byte[0], 93));
            }
            if (root.has(StringDecoder2.decode(new byte[0], 154))) {
                this.version = root.getString(StringDecoder2.decode(new byte[0], 205));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return slotsParsed && networksParsed && groupsParsed;
    }

    public NetworkList getNetworks() {
        return this.networks;
    }

    public GroupList getGroups() {
        return this.groups;
    }

    /**
     * Clears first so reparsing replaces earlier groups. Returns true for any non-empty array,
     * even when no element was accepted; elements that are not objects are skipped.
     */
    public final boolean parseGroups(JSONArray array) {
        this.groups.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                WeightedGroup group = new WeightedGroup();
                if (group.parseJson(array.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Filters getAdsForNetwork output by slot name and code, both case-insensitive, skipping the
     * null entries that list may contain.
     */
    public ArrayList<AdUnit> getAdsBySlotAndCode(String networkName, String slot, String code) {
        ArrayList<AdUnit> list = getAdsForNetwork(networkName);
        ArrayList<AdUnit> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && AdUnit.slotOf(list.get(i)).equalsIgnoreCase(slot)
                    && AdUnit.codeOf(list.get(i)).equalsIgnoreCase(code)) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Returns an empty list when the network or its group is missing. For each name in the group,
     * every non-null slot contributes its findAdByType result, null included. Two names and three
     * slots therefore give six entries, some possibly null, so callers must skip nulls.
     */
    public ArrayList<AdUnit> getAdsForNetwork(String networkName) {
        ArrayList<AdUnit> list = new ArrayList<>();
        AdNetwork network = this.networks.findNetwork(networkName);
        if (network == null) {
            return list;
        }
        // The group is found by matching the network's app key against group ids, not by the
        // network's name.
        WeightedGroup group = this.groups.findGroup(AdNetwork.appKeyOf(network));
        if (group == null) {
            return list;
        }
        for (int i = 0; i < WeightedGroup.networkNamesOf(group).size(); i++) {
            for (int j = 0; j < this.slots.size(); j++) {
                if (this.slots.get(j) != null) {
                    list.add(this.slots.get(j).findAdByType((String) WeightedGroup.networkNamesOf(group).get(i)));
                }
            }
        }
        return list;
    }

    /**
     * Same rule as parseGroups: the list is cleared, elements the network parser rejects are
     * skipped, and any non-empty array counts as success.
     */
    public final boolean parseNetworks(JSONArray array) {
        this.networks.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                AdNetwork network = new AdNetwork();
                if (network.parseJson(array.getJSONObject(i))) {
                    this.networks.add(network);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    /**
     * Same rule as parseGroups. Slots without an ads entry are rejected by AdSlot.parseJson and
     * left out.
     */
    public final boolean parseSlots(JSONArray array) {
        this.slots.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                AdSlot slot = new AdSlot();
                if (slot.parseJson(array.getJSONObject(i))) {
                    this.slots.add(slot);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    // Picks an ad for the network, honouring its weight and the group's weighted network list
    public AdUnit pickAd(String networkName) {
        // An unknown network name gives null before any random draw.
        AdNetwork network = this.networks.findNetwork(networkName);
        if (network == null) {
            return null;
        }
        // Math.random() * 100 lies in [0, 100), so weight 100 (the parse default) always passes
        // and weight 30 passes about 30% of calls. A failed gate returns null.
        if (AdNetwork.weightOf(network) >= Math.random() * 100.0) {
            WeightedGroup group = this.groups.findGroup(AdNetwork.appKeyOf(network));
            if (group == null) {
                return null;
            }
            // A weighted choice happens only when the app key contains a specific marker substring
            // and the group has weights. Otherwise index stays 0 and the group's first name is
            // used.
            boolean weighted = AdNetwork.appKeyOf(network).contains(StringDecoder2.decode(new byte[0], 83));
            int index = 0;
            if (weighted && WeightedGroup.weightsOf(group).size() > 0) {
                int total = 0;
                for (int j = 0; j < WeightedGroup.weightsOf(group).size(); j++) {
                    total += ((Integer) WeightedGroup.weightsOf(group).get(j)).intValue();
                }
                // Cumulative pick: weights [20, 30, 50] give a total of 100; a target of 45 sees
                // running sums 20 and then 50, so index is 1. With all weights 0 the target is 0,
                // the first sum 0 meets it, and index is 0. Weights index into networkNames, so
                // the two lists are parallel.
                double target = Math.random() * total;
                int sum = 0;
                for (int j = 0; j < WeightedGroup.weightsOf(group).size(); j++) {
                    sum += ((Integer) WeightedGroup.weightsOf(group).get(j)).intValue();
                    if (sum >= target) {
                        index = j;
                        break;
                    }
                }
            }
            // If the chosen index lies beyond the names list, which happens when there are more
            // weights than names, nothing is picked and null is returned.
            if (WeightedGroup.networkNamesOf(group).size() > index) {
                String type = (String) WeightedGroup.networkNamesOf(group).get(index);
                for (int i = 0; i < this.slots.size(); i++) {
                    // The first slot holding an ad of the chosen type supplies it; findAdByType
                    // runs twice on that slot.
                    if (this.slots.get(i) != null && this.slots.get(i).findAdByType(type) != null) {
                        return this.slots.get(i).findAdByType(type);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as getAdsBySlotAndCode but without the code filter.
     */
    public ArrayList<AdUnit> getAdsBySlot(String networkName, String slot) {
        ArrayList<AdUnit> list = getAdsForNetwork(networkName);
        ArrayList<AdUnit> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && AdUnit.slotOf(list.get(i)).equalsIgnoreCase(slot)) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public SlotList getSlots() {
        return this.slots;
    }

    /**
     * A named slot whose ad units are parsed from its ads array; each unit records the slot's
     * name.
     */
    public static class AdSlot {
        public String name;
        public String format;
        public String placement;
        public final ArrayList<AdUnit> ads = new ArrayList<>();

        public static String nameOf(AdSlot slot) {
            return slot.name;
        }

        /**
         * Missing text fields become empty strings. Returns true only when the ads entry is
         * present, even if reading that array threw, so a slot may be accepted with no ads.
         */
        public boolean parseJson(JSONObject object) {
            String nameKey = StringDecoder2.decode(new byte[0], 24);
            String fallback = "";
            this.name = JsonUtils.optString(object, nameKey, fallback);
            this.format = JsonUtils.optString(object, StringDecoder.decode(new byte[0], 26), fallback);
            this.placement = JsonUtils.optString(object, StringDecoder2.decode(new byte[0], 72), fallback);
            if (object.has(StringDecoder2.decode(new byte[0], 124))) {
                try {
                    parseAds(object.getJSONArray(StringDecoder2.decode(new byte[0], 144)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public void parseAds(JSONArray array) {
            for (int i = 0; i < array.length(); ++i) {
                try {
                    AdUnit unit = new AdUnit();
                    // The slot name is set before parsing so each unit carries its owning slot's
                    // name for the slot filters; AdUnit.parseJson does not overwrite it.
                    AdUnit.setSlot(unit, this.name);
                    if (unit.parseJson(array.getJSONObject(i))) {
                        this.ads.add(unit);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Case-insensitive match on the unit name; the first match wins and null means none.
         */
        public AdUnit findAdByName(String name) {
            if (this.ads.size() > 0) {
                for (int i = 0; i < this.ads.size(); ++i) {
                    AdUnit unit = this.ads.get(i);
                    if (AdUnit.nameOf(unit).equalsIgnoreCase(name)) {
                        return unit;
                    }
                }
            }

            return null;
        }

        /**
         * An empty code yields an empty list; the match is case-insensitive and every matching
         * unit is kept in order.
         */
        public ArrayList<AdUnit> getAdsByCode(String code) {
            ArrayList<AdUnit> list = new ArrayList<>();
            if (!TextUtils.isEmpty(code)) {
                for (int i = 0; i < this.ads.size(); ++i) {
                    AdUnit unit = this.ads.get(i);
                    if (AdUnit.codeOf(unit).equalsIgnoreCase(code)) {
                        list.add(unit);
                    }
                }
            }

            return list;
        }

        /**
         * Like getAdsByCode but returns the first match and has no empty-code check.
         */
        public AdUnit findAdByCode(String code) {
            for (int i = 0; i < this.ads.size(); ++i) {
                AdUnit unit = this.ads.get(i);
                if (AdUnit.codeOf(unit).equalsIgnoreCase(code)) {
                    return unit;
                }
            }

            return null;
        }

        /**
         * Returns the first unit whose type equals the given type ignoring case, or null; the
         * network lookups in AdConfig depend on this.
         */
        public AdUnit findAdByType(String type) {
            if (this.ads.size() > 0) {
                for (int i = 0; i < this.ads.size(); ++i) {
                    AdUnit unit = this.ads.get(i);
                    if (AdUnit.typeOf(unit).equalsIgnoreCase(type)) {
                        return unit;
                    }
                }
            }

            return null;
        }

        public String getName() {
            return this.name;
        }

        public String getFormat() {
            return this.format;
        }

        public String getPlacement() {
            return this.placement;
        }

        public ArrayList<AdUnit> getAds() {
            return this.ads;
        }
    }

    /**
     * One ad entry. Its slot comes from the owning AdSlot, and its code and type drive the filters
     * above.
     */
    public static class AdUnit {
        public String name;
        public int interval;
        public int sort;
        public String url;
        public String type;
        public String slot;
        public String code;

        public static String setSlot(AdUnit unit, String slot) {
            unit.slot = slot;
            return slot;
        }

        public static String slotOf(AdUnit unit) {
            return unit.slot;
        }

        public static String typeOf(AdUnit unit) {
            return unit.type;
        }

        public static String nameOf(AdUnit unit) {
            return unit.name;
        }

        public static String codeOf(AdUnit unit) {
            return unit.code;
        }

        public boolean parseJson(JSONObject object) {
            String fallback = "";
            this.name = JsonUtils.optString(object, StringDecoder.decode(new byte[0], 168), fallback);
            this.code = JsonUtils.optString(object, StringDecoder.decode(new byte[0], 105), fallback);
            this.url = JsonUtils.optString(object, StringDecoder2.decode(new byte[0], 183), fallback);
            this.type = JsonUtils.optString(object, StringDecoder2.decode(new byte[0], 107), fallback);
            // sort and interval default to -1 when absent. parseJson accepts every object, so a
            // unit is dropped only when getJSONObject fails in parseAds.
            this.sort = JsonUtils.optInt(object, StringDecoder2.decode(new byte[0], 144), -1);
            this.interval = JsonUtils.optInt(object, StringDecoder2.decode(new byte[0], 192), -1);
            return true;
        }

        public String getType() {
            return this.type;
        }

        public String getName() {
            return this.name;
        }

        public String getCode() {
            return this.code;
        }

        public String getUrl() {
            return this.url;
        }

        public int getSort() {
            return this.sort;
        }

        public int getInterval() {
            return this.interval;
        }

        public String getSlot() {
            return this.slot;
        }
    }

    /**
     * Ad type names and optional weights, kept parallel by position and identified by a groupId
     * that is matched against a network's app key.
     */
    public static class WeightedGroup {
        public String groupId;
        public final ArrayList<Integer> weights = new ArrayList<>();
        public final ArrayList<String> networkNames = new ArrayList<>();

        public static ArrayList weightsOf(WeightedGroup group) {
            return group.weights;
        }

        public static String groupIdOf(WeightedGroup group) {
            return group.groupId;
        }

        public static ArrayList networkNamesOf(WeightedGroup group) {
            return group.networkNames;
        }

        public ArrayList<String> getNetworkNames() {
            return this.networkNames;
        }

        public ArrayList<Integer> getWeights() {
            return this.weights;
        }

        public String getGroupId() {
            return this.groupId;
        }

        public boolean parseJson(JSONObject object) {
            String nameId = StringDecoder2.decode(new byte[0], 219);
            this.groupId = JsonUtils.optString(object, nameId, "");

            try {
                byte[] nameBytes = new byte[] { -4, -107, -15, -126 };
                // A missing or malformed names array throws into the catch and leaves the lists
                // empty or partly filled. The group is still accepted because the method returns
                // true.
                JSONArray jsonArray = object.getJSONArray(StringDecoder.decode(nameBytes, 143));

                int i;
                for(i = 0; i < jsonArray.length(); ++i) {
                    this.networkNames.add(jsonArray.getString(i));
                }

                // Weights are read only when their entry exists; without them pickAd falls back to
                // the first name.
                if (object.has(StringDecoder.decode(new byte[0], 87))) {
                    JSONArray weightsArray = object.getJSONArray(StringDecoder2.decode(new byte[0], 11));

                    for(i = 0; i < weightsArray.length(); ++i) {
                        this.weights.add(weightsArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Finds a group by id, ignoring case; the first match wins and null means none.
     */
    public static class GroupList extends ArrayList<app.splash.config.AdConfig.WeightedGroup> {
        public WeightedGroup findGroup(String groupId) {
            for (int i = 0; i < this.size(); ++i) {
                WeightedGroup weightedGroup = get(i);
                if (WeightedGroup.groupIdOf(weightedGroup).equalsIgnoreCase(groupId)) {
                    return weightedGroup;
                }
            }

            return null;
        }
    }

    /**
     * Finds a network by name, ignoring case; the first match wins and null means none.
     */
    public class NetworkList extends ArrayList<app.splash.config.AdConfig.AdNetwork> {
        public AdNetwork findNetwork(String name) {
            for (int i = 0; i < this.size(); ++i) {
                AdNetwork adNetwork = get(i);
                if (adNetwork.getName().equalsIgnoreCase(name)) {
                    return adNetwork;
                }
            }

            return null;
        }
    }

    /**
     * Finds a slot by name, ignoring case; the first match wins and null means none.
     */
    public static class SlotList extends ArrayList<app.splash.config.AdConfig.AdSlot> {
        public AdSlot findSlot(String name) {
            for (int i = 0; i < this.size(); ++i) {
                AdSlot adSlot = get(i);
                if (adSlot.getName().equalsIgnoreCase(name)) {
                    return adSlot;
                }
            }
            return null;
        }
    }

    /**
     * One ad network's settings. params collects its fields as strings for getParam, and posters
     * holds an optional nested map.
     */
    public static class AdNetwork {
        public final HashMap<String, String> params = new HashMap<>();
        public String[] appKeys = null;
        public int weight;
        public HashMap<String, String> posters = null;

        public String adType;
        public String appKey;
        public String name;

        public static int weightOf(AdNetwork network) {
            return network.weight;
        }

        public static String appKeyOf(AdNetwork network) {
            return network.appKey;
        }

        public static String nameOf(AdNetwork network) {
            return network.name;
        }

        public String getName() {
            return this.name;
        }

        public HashMap<String, String> getPosters() {
            return this.posters;
        }

        /**
         * Returns the empty string for a key that was never stored.
         */
        public String getParam(String key) {
            String result = "";
            if (this.params.containsKey(key)) {
                result = this.params.get(key);
            }

            return result;
        }

        public boolean parseJson(JSONObject object) {
            this.name = JsonUtils.optString(object, StringDecoder2.decode(new byte[0], 186), "");
            this.adType = JsonUtils.optString(object, StringDecoder.decode(new byte[0], 241), "");
            this.appKey = JsonUtils.optString(object, StringDecoder.decode(new byte[0], 243), "");
            // The weight defaults to 100, so pickAd's gate always passes for networks without a
            // weight.
            this.weight = JsonUtils.optInt(object, StringDecoder2.decode(new byte[0], 196), 100);
            String keys = JsonUtils.optString(object, StringDecoder.decode(new byte[0], 146), "");
            if (!TextUtils.isEmpty(keys)) {
                // String.split treats the separator as a regular expression; appKeys stays null
                // when the value is empty.
                String sep = StringDecoder2.decode(new byte[0], 111);
                this.appKeys = keys.split(sep);
            }

            // params mirrors the fields under fixed keys, with the weight stored as decimal text.
            this.params.put(StringDecoder.decode(new byte[0], 12), this.name);
            this.params.put(StringDecoder2.decode(new byte[0], 94), this.adType);
            this.params.put(StringDecoder.decode(new byte[0], 165), this.appKey);
            this.params.put(StringDecoder.decode(new byte[0], 159), this.weight + "");
            if (this.appKeys != null) {
                // Each key is followed by the connector, so keys a and b give a, connector, b,
                // connector before the final character is trimmed.
                String temp = "";
                for (String key : this.appKeys) {
                    temp = temp + key;
                    String connector = StringDecoder.decode(new byte[0], 215);
                    temp = temp + connector;
                }

                // Drop the trailing connector
                temp = temp.substring(0, temp.length() - 1);
                this.params.put(StringDecoder2.decode(new byte[0], 39), temp);
            }

            if (object.has(StringDecoder2.decode(new byte[0], 234))) {
                try {
                    // posters exists only when its entry is present, so getPosters returns null
                    // otherwise. Poster entries are also written into params after the fixed keys,
                    // so a poster key equal to one of them replaces that value. A JSON error keeps
                    // the entries added so far.
                    this.posters = new HashMap<>();
                    JSONObject network = object.getJSONObject(StringDecoder2.decode(new byte[0], 136));
                    JSONArray keysArray = network.names();
                    if (keysArray != null) {
                        for (int i = 0; i < keysArray.length(); ++i) {
                            String key = keysArray.getString(i);

                            String value = network.getString(key);
                            this.posters.put(key, value);
                            this.params.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        public String getAdType() {
            return this.adType;
        }

        public int getWeight() {
            return this.weight;
        }

        /**
         * Returns the first of the split keys when there are any, else the single app key.
         */
        public String getPrimaryKey() {
            return this.appKeys != null && this.appKeys.length > 0 ? this.appKeys[0] : this.appKey;
        }
    }
}
