// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): the base of tagged objects.
package com.ibm.ps.reuse.coll;

public abstract class RuTagged implements IRuTagged {
    private final String tag_;

    protected RuTagged(String tag) { tag_ = tag; }

    public String getTag() { return tag_; }
}
