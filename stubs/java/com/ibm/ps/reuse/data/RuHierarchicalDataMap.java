// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): layered settings; a key is read from
// the topmost layer that sets it, else from the defaults of the bottom layer's metadata.
package com.ibm.ps.reuse.data;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.TvViewerProperties;
import java.util.ArrayList;
import java.util.List;

public class RuHierarchicalDataMap {
    private final List<TvViewerProperties> layers_ = new ArrayList<>();
    private final java.beans.PropertyChangeListener relay_;

    /** relay hears the property changes of every layer above the bottom one (which may be shared). */
    public RuHierarchicalDataMap(TvViewerProperties bottom, java.beans.PropertyChangeListener relay) {
        relay_ = relay;
        layers_.add(bottom);
    }

    public int size() { return layers_.size(); }

    public void addLayer(TvViewerProperties p) { insertLayer(p, layers_.size()); }

    public void insertLayer(TvViewerProperties p, int index) {
        layers_.add(index, p);
        if (relay_ != null) p.addPropertyChangeListener(relay_);
    }

    public void popLayer() { layers_.remove(layers_.size() - 1); }

    public void replaceTopLayer(TvViewerProperties p) {
        popLayer();
        addLayer(p);
    }

    public TvViewerProperties getLayer(int i) { return layers_.get(i); }

    public boolean containsKey(String key) { return find(key) != null; }

    private ATvMetaDataBasedInstance find(String key) {
        for (int i = layers_.size() - 1; i >= 0; i--) if (layers_.get(i).containsKey(key)) return layers_.get(i);
        return null;
    }

    public Object get(String key) {
        ATvMetaDataBasedInstance layer = find(key);
        return (layer != null ? layer : layers_.get(0)).getObject(key);
    }

    public String getString(String key) {
        Object o = get(key);
        return o == null ? null : o.toString();
    }
}
