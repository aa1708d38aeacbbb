package candle.fw;

import candle.fw.model.PBased;

/**
 * Helpers for Accessor implementations.
 */
public abstract class AccessorAdapter extends Accessor
{
	/** Property that marks an object an accessor does not show (Boolean TRUE). */
	public static final String HIDDEN = "HIDDEN";

	public AccessorAdapter()
	{
	}

	/**
	 * path without its accessor prefix: "PBASED.host" and "TYPE:PBASED.host" give "host" for
	 * prefix "PBASED". A path without the prefix is returned as it is.
	 */
	public String dropAccessorPrefix(String path, String prefix)
	{
		if (path == null || prefix == null)
			return path;
		int colon = path.indexOf(':');
		String p = path.substring(colon + 1);
		return p.startsWith(prefix + ".") ? p.substring(prefix.length() + 1) : path;
	}

	public boolean isHidden(PBased p)
	{
		return Boolean.TRUE.equals(p.getProperty(HIDDEN));
	}
}
