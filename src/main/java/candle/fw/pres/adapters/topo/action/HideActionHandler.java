/*
 * Action handler that hides the selection when ActionOK.ifAtLeastOne holds, with its arguments
 * deciding whether basic hiding is requested.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicHideSelected;

import java.util.BitSet;
import java.util.Hashtable;

/**
 * Action handler hiding the selected topology objects.
 * The arguments "basic" and "enhanced" are analyzed into a bit set indexed by the ARG_ constants.
 */
public class HideActionHandler extends AActionHandler
{
	public static final int ARG_NONE=0;
	public static final int ARG_BASIC=1;
	public static final int ARG_ENHANCED=2;

	public boolean okInThisContext(TopologyAdapter.PopupContext c,Object[] s)
	{ return ActionOK.ifAtLeastOne(c); }

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{
		BitSet args=analyzeArguments(s);
		// With no arguments ARG_NONE makes aBasic true; otherwise only a "basic" argument makes it
		// true, so {"enhanced"} gives false.
		boolean aBasic = args.get(ARG_NONE) ? true : args.get(ARG_BASIC);
		return new TvGraphicHideSelected(true,aBasic);
	}

	public static final BitSet analyzeArguments(Object[] s)
	{
		BitSet args=new BitSet();
		if (s.length==0)
		{
			args.set(ARG_NONE);
		}
		else
		{
			for(int i=0;i<s.length;i++)
			{
				// Each argument must be a String and is compared case-insensitively; unknown words
				// set no bit, so {"other"} returns an empty set.
				String a=((String)s[i]).toLowerCase();
				if (a.equals("basic"))
					args.set(ARG_BASIC);
				else if (a.equals("enhanced"))
					args.set(ARG_ENHANCED);
			}
		}
		return args;
	}

}
