// Stand-in for the outside table and serviceability library (com.ibm.ps.uil): a serviceability hook.
package com.ibm.ps.uil.ras;

public abstract class IUilServiceability {
    public abstract boolean isServiceabilityActive();
}
