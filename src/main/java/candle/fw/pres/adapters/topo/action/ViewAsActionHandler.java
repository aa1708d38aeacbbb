/*
 * Switches between table and graphic views, with the first argument choosing the target and
 * enablement offering only the switch away from the current mode.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvAnyViewAs;

import java.util.Hashtable;

public class ViewAsActionHandler extends AActionHandler
{

	public boolean okInThisMode(boolean b,Object[] s)
	{
		boolean is2Table=argumentsSayTable(s);
		// In graphic mode (b true) it is enabled only for a table target, and otherwise only for a
		// graphic one.
		return b ? is2Table : !is2Table;
	}

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{
		if (argumentsSayTable(s))
			return new TvAnyViewAs("table", "graphic");
		else
			return new TvAnyViewAs("graphic", "table");
	}

	private final boolean argumentsSayTable(Object[] s)
	{
		boolean is2Table;
		switch(s.length)
		{
			// With no arguments the target defaults to table; otherwise only the first argument is
			// read, case-insensitively.
			case 0:
				is2Table=true;
				break;
			default:
				is2Table=((String)s[0]).toLowerCase().equals("table");
				break;
		}
		return is2Table;
	}
}
