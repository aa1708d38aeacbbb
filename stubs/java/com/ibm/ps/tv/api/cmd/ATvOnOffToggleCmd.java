// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a command that flips an on/off attribute.
package com.ibm.ps.tv.api.cmd;

public abstract class ATvOnOffToggleCmd extends ATvCmd {
    protected ATvOnOffToggleCmd(String modes, int id, String attributeName, boolean initial) { super(modes); }

    public abstract boolean getAttributeValue(TvCmdData data);

    public abstract void setAttributeValue(boolean value, TvCmdData data);

    public boolean perform(TvCmdData data) {
        setAttributeValue(!getAttributeValue(data), data);
        return true;
    }
}
