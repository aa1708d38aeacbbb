// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): an object known by a tag.
package com.ibm.ps.reuse.coll;

public interface IRuTagged {
    String getTag();
}
