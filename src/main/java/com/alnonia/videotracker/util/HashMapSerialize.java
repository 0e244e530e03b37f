/*
 * Converts a string-to-integer map into one string of "key#%#value" pairs joined by "#@#", and
 * back again. Any "#" inside a key is written as "&a1t2" so that keys cannot form the separators.
 */
package com.alnonia.videotracker.util;

import java.util.HashMap;
import java.util.Set;

public class HashMapSerialize {

    public static String Serialize(HashMap<String, Integer> store) {
        if (store == null || store.isEmpty()) {
            return null;
        } else {
            String mapStr = "";
            Set<String> keys = store.keySet();
            for (String key : keys) {
                if (key != null) {
                    String tempKey = key.replaceAll("#", "&a1t2");
                    mapStr += tempKey + "#%#";
                    mapStr += store.get(key) + "#@#";
                }
            }
            // Drops the trailing "#@#"; for example, {"a#b"=3} becomes "a&a1t2b#%#3".
            if (mapStr.length() >= 3)
                mapStr = mapStr.substring(0, mapStr.length() - 3);
            return mapStr;
        }
    }

    public static HashMap<String, Integer> Deserialize(String mapStr) {
        HashMap<String, Integer> store = new HashMap<String, Integer>();
        if (mapStr == null || mapStr.length() == 0) {
        } else {
            String[] entrys = mapStr.split("#@#");
            for (String entryStr : entrys) {
                String[] keyValue = entryStr.split("#%#");
                // Entries that do not split into exactly one key and one value are skipped. A null
                // or empty input gives an empty map rather than null.
                if (keyValue.length == 2) {
                    String key = keyValue[0].replaceAll("&a1t2", "#");
                    int value = Integer.parseInt(keyValue[1]);
                    store.put(key, value);
                }
            }
        }
        return store;
    }
}
