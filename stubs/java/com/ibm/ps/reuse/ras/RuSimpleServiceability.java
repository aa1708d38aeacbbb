// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a serviceability hook that is active when tracing is on.
package com.ibm.ps.reuse.ras;

import com.ibm.ps.uil.ras.IUilServiceability;

public class RuSimpleServiceability extends IUilServiceability {
    public boolean isServiceabilityActive() { return Boolean.getBoolean("kjr.trace"); }
}
