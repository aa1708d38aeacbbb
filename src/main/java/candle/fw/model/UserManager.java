package candle.fw.model;

import java.util.StringTokenizer;

/**
 * Holds the user the client is logged on as.
 */
public class UserManager
{
	private static User currentUser;

	public static synchronized User getCurrentUser()
	{
		return currentUser;
	}

	public static synchronized void setCurrentUser(User user)
	{
		currentUser = user;
	}

	/**
	 * The parts of a permission name split on '/': "KFW/WORKSPACE/*&#47;ADMINMODE" gives
	 * KFW, WORKSPACE, *, ADMINMODE. Empty parts are dropped.
	 */
	public static String[] getKeyParts(String key)
	{
		StringTokenizer st = new StringTokenizer(key, "/");
		String[] parts = new String[st.countTokens()];
		for (int i = 0; i < parts.length; i++)
			parts[i] = st.nextToken();
		return parts;
	}
}
