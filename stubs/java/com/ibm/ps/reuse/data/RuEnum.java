// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): one enumerated value inside a set of attributes.
package com.ibm.ps.reuse.data;

public class RuEnum {
    private final RuAttributes owner_;
    private final String name_;

    RuEnum(RuAttributes owner, String name) { owner_ = owner; name_ = name; }

    public long getValue() { return owner_.getNumber(name_); }

    public void setValue(long v) { owner_.values_.put(name_, v); }
}
