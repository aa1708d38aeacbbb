// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): an ordered list of viewer data, found by tag.
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ATvMetaDataInstanceList implements java.io.Serializable {
    private final Map<String, ATvMetaDataBasedInstance> items_ = new LinkedHashMap<>();

    void add(ATvMetaDataBasedInstance i) { items_.put(i.getTag(), i); }

    void clear() { items_.clear(); }

    public ATvMetaDataBasedInstance find(String tag) { return items_.get(tag); }

    public boolean contains(String tag) { return items_.containsKey(tag); }

    public ATvMetaDataBasedInstance get(int i) { return new ArrayList<>(items_.values()).get(i); }

    public Iterator iterator() { return new ArrayList<>(items_.values()).iterator(); }

    public int size() { return items_.size(); }
}
