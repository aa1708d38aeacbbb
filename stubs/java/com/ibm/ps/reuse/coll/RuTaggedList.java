// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a list of tagged objects, found by tag; a list made for a class takes only its instances.
package com.ibm.ps.reuse.coll;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuTaggedList {
    private final Class type_;
    final List items_ = new ArrayList();

    public RuTaggedList() { this(IRuTagged.class); }

    public RuTaggedList(Class type) { type_ = type; }

    public void add(Object item) {
        if (!type_.isInstance(item)) throw new ClassCastException(item + " is not a " + type_.getName());
        items_.add(item);
    }

    public Object find(String tag) {
        for (Object o : items_) if (((IRuTagged) o).getTag().equals(tag)) return o;
        return null;
    }

    public Iterator iterator() { return items_.iterator(); }

    public int size() { return items_.size(); }
}
