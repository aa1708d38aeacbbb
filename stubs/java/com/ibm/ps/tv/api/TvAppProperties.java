// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the application settings, among them the plug-ins.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuCodePlugin;
import com.ibm.ps.reuse.data.RuMetaData;

public class TvAppProperties extends ATvMetaDataBasedInstance {
    public TvAppProperties(RuMetaData md) { super(md, "app"); }

    public void setPlugin(String name, RuCodePlugin plugin) { setObject(name, plugin); }
}
