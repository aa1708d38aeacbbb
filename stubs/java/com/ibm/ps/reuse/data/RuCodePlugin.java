// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a plug-in named by class, made on demand.
package com.ibm.ps.reuse.data;

public class RuCodePlugin implements java.io.Serializable {
    private final String className_;
    private final String args_;

    public RuCodePlugin(String className, String args) { className_ = className; args_ = args; }

    /** A new instance of the class, through its public no-argument constructor. */
    public Object make() {
        try {
            return Class.forName(className_).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in " + className_ + " " + args_, e);
        }
    }
}
