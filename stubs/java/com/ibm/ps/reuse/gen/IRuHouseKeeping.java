// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): an object that releases what it holds.
package com.ibm.ps.reuse.gen;

public interface IRuHouseKeeping {
    void objectHouseKeeping();
}
