package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.adapters.TopologyAdapter;

import java.awt.Component;
import java.awt.Container;

/**
 * <p><code>ToolBarUtil</code> is a repository for utility methods about
 * topology tool bar items that needed to be shared among clients. (And just
 * in general about tool bar items so that there is collected knowledge about
 * this scope in one place.)</p>
  */
public class ToolBarUtil {

	/**
	 * <p>Given a container, find and return the component that has the given
	 * name. If the component is not found, <code>null</code> will be returned.
	 * The names of tool bar items should be unique, so the search ends with
	 * the finding of one item.</p>
	 */
	public static final Component findByName(final Container toolBar, final String name) {
		Component result = null;

		// Only direct children are searched; nested containers are not. The first match wins, and
		// components with a null name are skipped.
		for (int i = 0, max = toolBar.getComponentCount(); i < max; i += 1) {
			final Component c       = toolBar.getComponent(i);
			final String    cName   = c.getName();
			if ((cName != null) && (cName.equals(name))) {
				result = c;
				break;
			}
		}

		return (result);
	}

	/**
	 * <p>Given the adapter, find the tool bar component with the given name. If
	 * no such component is found, <code>null</code> will be returned.</p>
	 */
	public static final Component findToolbarComponentByName(
	                                                                final TopologyAdapter adapter
	                                                               ,final String name
	                                                        )
	{
        // The tool bar adapter's component must be a Container, or the cast fails.
        return (findByName((Container)(adapter.getToolBarAdapter().getComponent()), name));
	}

	public static void enableToolbarComponent(
	                                                                final TopologyAdapter adapter
	                                                               ,final String name
	                                                               ,final boolean enablement
	                                                         )
	{
        // An unknown name is ignored silently.
        final Component c = findToolbarComponentByName(adapter, name);
        if (c != null)
        {
        	c.setEnabled(enablement);
        }
	}

	public static void toggleToolbarComponent(
	                                                                 final TopologyAdapter adapter
	                                                                ,final String name
	                                                         )
	       {
	           final Component c = findToolbarComponentByName(adapter, name);
	           if (c != null)
	           {
	           	// Flips the current state. An unknown name is ignored silently.
	           	c.setEnabled(!c.isEnabled());
	           }
	       }

}
