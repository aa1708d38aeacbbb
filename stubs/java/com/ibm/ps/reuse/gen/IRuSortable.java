// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): an object with a sort string.
package com.ibm.ps.reuse.gen;

public interface IRuSortable {
    String getSortString();
}
