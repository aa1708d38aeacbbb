package candle.fw.model;

import candle.fw.util.SecurityKey;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A logged-on user as the server knows it: the protected (SecurityKey.protectString) id and
 * password sent with each request, the permissions, the affinity string of the applications the
 * user may use, one UserAppEntry per such application, and the navigator views assigned to the
 * user.
 * <p>
 * Permissions are nested PropertySets keyed by the parts of a permission name such as
 * "KFW/WORKSPACE/*&#47;ADMINMODE", ending in a Boolean. A "*" key grants every name at its level.
 */
public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String protectedId;
	private final String protectedPassword;
	private PropertySet permissions;
	private String allowedApplications = "";
	private final Array applications = new Array();
	private Array assignedViews = new Array();

	public User(String protectedId, String protectedPassword)
	{
		this.protectedId = protectedId;
		this.protectedPassword = protectedPassword;
	}

	public String getProtectedId()
	{
		return protectedId;
	}

	/** The plain user id. */
	public String getUserId()
	{
		return SecurityKey.unprotectString(protectedId);
	}

	public void setPermissions(PropertySet permissions)
	{
		this.permissions = permissions;
	}

	/**
	 * True when the permission tree ends in TRUE along the parts of name (see the class comment).
	 */
	public boolean isPermitted(String name)
	{
		String[] parts = UserManager.getKeyParts(name);
		Object node = permissions;
		for (int i = 0; i < parts.length && node != null; i++)
		{
			if (!(node instanceof PBased))
				return false;
			PBased set = (PBased)node;
			Object next = set.getProperty(parts[i]);
			node = (next != null) ? next : set.getProperty("*");
		}
		return Boolean.TRUE.equals(node);
	}

	/** The affinity string of the applications the user may use. */
	public String getAllowedApplications()
	{
		return allowedApplications;
	}

	/** Also makes one UserAppEntry for each known application that affinity allows. */
	public void setAllowedApplications(String affinity)
	{
		allowedApplications = (affinity == null) ? "" : affinity;
		applications.clear();
		Affinity allowed = allowedApplications.length() == 0 ? new Affinity() : new Affinity(allowedApplications);
		for (Enumeration e = Affinity.getProductCodeArray().elements(); e.hasMoreElements();)
		{
			Pair product = (Pair)e.nextElement();
			if (allowed.superSetOf(new Affinity((String)product.second)))
				applications.add(new UserAppEntry((String)product.first, (String)product.second));
		}
	}

	/** A copy of the user's UserAppEntry list; empty for null. */
	public static Array GetAllowedApplications(User user)
	{
		return (user == null) ? new Array() : new Array(user.applications);
	}

	/** The navigator views (PBased) assigned to the user. */
	public Array getAssignedViews()
	{
		return assignedViews;
	}

	public void setAssignedViews(Array views)
	{
		assignedViews = (views == null) ? new Array() : views;
	}

	/**
	 * One application the user may use: its code (e.g. "NT") and its affinity string. Entries are
	 * equal when their affinities are the same; an entry also equals an affinity (Affinity or
	 * String) and any object with a getAppMask() method giving the same affinity, such as the
	 * entries of Affinity.getInstalledApplicationMap.
	 */
	public static class UserAppEntry implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private final String appId;
		private final String appMask;

		public UserAppEntry(String appId, String appMask)
		{
			this.appId = appId;
			this.appMask = appMask;
		}

		public String getAppMask()
		{
			return appMask;
		}

		public boolean equals(Object o)
		{
			if (o == this)
				return true;
			Object other = null;
			if (o instanceof UserAppEntry)
				other = ((UserAppEntry)o).appMask;
			else if (o instanceof String || o instanceof Affinity)
				other = o.toString();
			else if (o != null)
			{
				try
				{
					other = o.getClass().getMethod("getAppMask").invoke(o);
				}
				catch (Exception e)
				{
					return false;
				}
			}
			return (other instanceof String) && normal(appMask).equals(normal((String)other));
		}

		public int hashCode()
		{
			return normal(appMask).hashCode();
		}

		public String toString()
		{
			return appId + " " + appMask;
		}

		/** The affinity in its full-length form, so equal affinities compare equal as text. */
		private static String normal(String mask)
		{
			try
			{
				return new Affinity(mask).toString();
			}
			catch (RuntimeException e)
			{
				return String.valueOf(mask);
			}
		}
	}
}
