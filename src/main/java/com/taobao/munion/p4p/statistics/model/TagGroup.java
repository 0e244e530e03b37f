/*
 * A named list of trimmed, non-blank strings in insertion order. addItem drops blanks and any
 * string that equals a kept one after trimming, so " x" added after "x" is ignored.
 */
package com.taobao.munion.p4p.statistics.model;

import java.util.ArrayList;

public class TagGroup {
    String name;
    public ArrayList<String> items;
    int hits = 0;
    
    public TagGroup(String tagName) {
        this.name = tagName;
        items = new ArrayList<String>();
    }
    
    public void addItem(String item) {
        if (item != null && item.trim().length() > 0 && !items.contains(item.trim())) {
            items.add(item.trim());
        }
    }
    
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
