// Stand-in for the outside table and serviceability library (com.ibm.ps.uil): an object holding a serviceability hook.
package com.ibm.ps.uil.ras;

public interface IUilServiceabilitySet {
    IUilServiceability getServiceability();

    void setServiceability(IUilServiceability s);
}
