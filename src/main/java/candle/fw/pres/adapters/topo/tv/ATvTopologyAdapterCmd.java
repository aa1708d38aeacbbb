package candle.fw.pres.adapters.topo.tv;

import candle.fw.pres.adapters.TopologyAdapter;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;

/** A viewer command, in any mode, that works on the topology adapter carried in the data ("cd.topoAdapter"). */
public abstract class ATvTopologyAdapterCmd extends ATvCmd
{
	protected ATvTopologyAdapterCmd()
	{
		super(SM_ANY_VIEWER);
	}

	public abstract void myImpl(TvCmdData cmdData, TopologyAdapter topology);

	public boolean perform(TvCmdData cmdData)
	{
		myImpl(cmdData, (TopologyAdapter)cmdData.getObject("cd.topoAdapter"));
		return true;
	}
}
