/*
 * Sorts click events into one TagGroup per non-blank key, creating the group the first time the
 * key appears and adding each event's value to it. getGroups returns the live map, and reset
 * empties it.
 */
package com.taobao.munion.p4p.statistics.model;

import java.util.HashMap;

public class GroupStatModel implements StatModel {
    
    // members
    private HashMap<String, TagGroup> groups;
    
    public GroupStatModel() {
        groups = new HashMap<String, TagGroup>(7);
    }
    
    
    public void addEvent(ClickEvent event) {
        if (event != null) {
            String tagGroupName = event.key;
            // The blank test uses the trimmed key, but the map stores the key untrimmed, so "a"
            // and " a" become separate groups.
            if (tagGroupName != null && tagGroupName.trim().length() > 0) {
                TagGroup group = groups.get(tagGroupName);
                if (group != null) {
                    group.addItem(event.value);
                } else {
                    group = new TagGroup(tagGroupName);
                    group.addItem(event.value);
                    groups.put(tagGroupName, group);
                }
            }
        }
    }
    
    public HashMap<String, TagGroup> getGroups() {
        return this.groups;
    }

    @Override
    public void reset() {
        this.groups.clear();
        
    }
}
