package candle.fw.model;

import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.Serializable;
import java.util.Locale;

/**
 * A class which stores all the data that a UserRequest needs to access the DataBus server.
 * 
 */
public class RequestContext implements Serializable
{

	static Unit unit = null;

	static
	{
		unit = new Unit("RequestContext", "candle.fw.model", "1.3");
	}

	public static final String COPYRIGHT = "\nLicensed Materials - Property of Example Inc\n5724-C04\nCopyright Example Inc 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Inc\n";

	public static final String CLASSNAME = "candle.fw.model.RequestContext";

	/**
	 * User must access the User Id and the Password terms within the RequestContext.
	 */
	private String userId = null;

	private String password = null;

	/**
	 * User must access the cached User object within the RequestContext.
	 */
	private User user = null;

	/**
	 * User must access the Locale term within the RequestContext.  The data bus has to access the Locale term also.
	 */
	private Locale locale = null;

	/**
	 * User must access the URL stuff within the RequestContext.  The data bus has to access the URL stuff also.
	 */
	private String protocol = null;

	private String path = null;

	private String host = null;

	private int port = 1920;

	private String databusURL = null;

	/**
	 * Being transient, these are null after deserialization and are rebuilt from the DataBus URL
	 * on first use.
	 */
	private transient String certificateURL = null;

	private transient String resourceURL = null;

	/**
	 * Public constructor.
	 */
	public RequestContext()
	{
		this(null);
	}

	/**
	 * Public constructor.
	 * Parameter originalContext is struct copied into the new context;
	 * if originalContext parameter is missing (is null), the newly created context is populated with system properties.
	 */
	public RequestContext(RequestContext originalContext)
	{
		Function function = unit.entry(entryOf.Public, "RequestContext(RequestContext)");

		if (originalContext != null)
		{
			// The parts are copied before the URL because each part setter clears databusURL.
			// getDataBusURL on the original builds the URL if it is unset, so the copy always
			// starts with a non-null URL. The cached User is not copied; setUserId and setPassword
			// would clear it anyway.
			this.setProtocol(originalContext.getProtocol());
			this.setHost(originalContext.getHost());
			this.setPort(originalContext.getPort());
			this.setPath(originalContext.getPath());
			this.setDataBusURL(originalContext.getDataBusURL());

			this.setUserId(originalContext.getUserId());
			this.setPassword(originalContext.getPassword());
			this.setLocale(originalContext.getLocale());
		}
		else
		{
			// Each missing property falls back to a default. cnp.http.url.DataBus may stay null,
			// in which case getDataBusURL builds the URL from the parts.
			this.protocol = CNPGlobalAppContext.getProperty("cnp.http.url.protocol");

			if (this.protocol == null)
			{
				this.protocol = "http";
			}

			this.host = CNPGlobalAppContext.getProperty("cnp.http.url.host");

			if (this.host == null)
			{
				this.host = "localhost";
			}

			String portStr = CNPGlobalAppContext.getProperty("cnp.http.url.port");

			if (portStr == null)
			{
				portStr = "1920";
			}
			// A port property that is not a number also falls back to 1920.
			try
			{
				this.port = Integer.parseInt(portStr);
			}
			catch (NumberFormatException e)
			{
				this.port = 1920;
			}

			this.path = CNPGlobalAppContext.getProperty("cnp.http.url.path");

			if (this.path == null)
			{
				this.path = "///cnp/client/ior/";
			}

			this.databusURL = CNPGlobalAppContext.getProperty("cnp.http.url.DataBus");


			this.locale = Locale.getDefault();
		}

		function.exit();
	}

	/**
	 * @return the Locale term.
	 */
	public Locale getLocale()
	{
		Function function = unit.entry(entryOf.Public, "getLocale()");

		return (Locale) function.exitFunction(this.locale);
	}

	/**
	 * Store the (original) Locale term into this instance of RequestContext.
	 */
	public void setLocale(Locale newLocale)
	{
		Function function = unit.entry(entryOf.Public, "setLocale(Locale)");

		this.locale = newLocale;

		function.exit();
	}

	/**
	 * @return the RequestContext's terms as used by this User's instance of the KFW. 
	 */
	public User getUser()
	{
		Function function = unit.entry(entryOf.Public, "getUser()");

		return (User) function.exitFunction(this.user);
	}

	/**
	 * Store this essential User term into this instance of RequestContext. 
	 */
	public void setUser(User newUser)
	{
		Function function = unit.entry(entryOf.Public, "setUser(User)");

		this.user = newUser;

		function.exit();
	}

	/**
	 * @return the User Id term within the RequestContext.
	 */
	public String getUserId()
	{
		Function function = unit.entry(entryOf.Public, "getUserId()");

		return (String) function.exitFunction(this.userId);
	}

	/**
	 * Store the (original) User Id term into this instance of RequestContext. 
	 */
	public void setUserId(String newValue)
	{
		Function function = unit.entry(entryOf.Public, "setUserId(String)");

		this.userId = newValue;

		// disallow the usage of the current user object (is changed) by null-ing it
		this.setUser(null);

		function.exit();
	}

	/**
	 * @return the User Password term within the RequestContext.
	 */
	public String getPassword()
	{
		Function function = unit.entry(entryOf.Public, "getPassword()");

		return (String) function.exitFunction(this.password);
	}

	/**
	 * Store the (original) User Password term into this instance of RequestContext. 
	 */
	public void setPassword(String newValue)
	{
		Function function = unit.entry(entryOf.Public, "setPassword(String)");

		// After any call, getPassword does not return null.
		if (newValue != null)
		{
			this.password = newValue;
		}
		else
		{
			this.password = "";
		}

		// disallow the usage of the current user object (is changed) by null-ing it
		this.setUser(null);

		function.exit();
	}

	/**
	 * @return the TCP port id term within the RequestContext.
	 */
	public int getPort()
	{
		Function function = unit.entry(entryOf.Public, "getPort()");

		return function.exitFunction(this.port);
	}

	/**
	 * Store the (original) TCP port id term into this instance of RequestContext. 
	 */
	public void setPort(int newValue)
	{
		Function function = unit.entry(entryOf.Public, "setPort(int)");

		this.port = newValue;

		// the DataBus URL is rebuilt from the changed parts by null-ing it
		this.setDataBusURL(null);

		function.exit();
	}

	/**
	 * @return the host term within the RequestContext.
	 */
	public String getHost()
	{
		Function function = unit.entry(entryOf.Public, "getHost()");

		return (String) function.exitFunction(this.host);
	}

	/**
	 * Store the (original) Host term into this instance of RequestContext. 
	 */
	public void setHost(String newValue)
	{
		Function function = unit.entry(entryOf.Public, "setHost(String)");

		this.host = newValue;

		// the DataBus URL is rebuilt from the changed parts by null-ing it
		this.setDataBusURL(null);

		function.exit();
	}

	/**
	 * @return the URL path term within the RequestContext.
	 */
	public String getPath()
	{
		Function function = unit.entry(entryOf.Public, "getPath()");

		return (String) function.exitFunction(this.path);
	}

	/**
	 * Store the (original) URL path term into this instance of RequestContext. 
	 */
	public void setPath(String newValue)
	{
		Function function = unit.entry(entryOf.Public, "setPath(String)");

		this.path = newValue;

		// the DataBus URL is rebuilt from the changed parts by null-ing it
		this.setDataBusURL(null);

		function.exit();
	}

	/**
	 * @return the URL protocol term within the RequestContext.
	 */
	public String getProtocol()
	{
		Function function = unit.entry(entryOf.Public, "getProtocol()");

		return (String) function.exitFunction(this.protocol);
	}

	/**
	 * Store the (original) URL protocol term into this instance of RequestContext. 
	 */
	public void setProtocol(String newValue)
	{
		Function function = unit.entry(entryOf.Public, "setProtocol(String)");

		this.protocol = newValue;

		// the DataBus URL is rebuilt from the changed parts by null-ing it
		this.setDataBusURL(null);

		function.exit();
	}



	/**
	 * Set destination DataBus URL.
	 * This method is dangerous to use; it does not guarantee the validity, format or contents of the parameter. Clear the attribute by using null.
	 */
	public void setDataBusURL(String dbURL)
	{
		Function function = unit.entry(entryOf.Public, "setDataBusURL(String)");

		// Clearing the derived URLs makes getCertificateURL and getResourceBaseURL follow the new
		// value on their next call.
		this.databusURL = dbURL;
		this.certificateURL = null;
		this.resourceURL = null;

		function.exit();
	}

	/**
	 * Get the DataBus URL. 
	 */
	public String getDataBusURL()
	{
		Function function = unit.entry(entryOf.Public, "getDataBusURL()");

		if (databusURL == null)
		{
			StringBuffer urlSpec = new StringBuffer();

			// build the DataBusURL term from the elements contained in the RequestContext attributes
			urlSpec.append(protocol);
			urlSpec.append("://");
			urlSpec.append(host);
			urlSpec.append(":");
			urlSpec.append(port);
			urlSpec.append(path);
			urlSpec.append("CTDataBus::Manager");

			this.databusURL = urlSpec.toString();
		}

		return (String) function.exitFunction(this.databusURL);
	}

	public String getCertificateURL()
	{
		Function function = unit.entry(entryOf.Public, "getCertificateURL()");

		if (certificateURL == null)
		{
			String fileURL = this.getDataBusURL();

			int idx = fileURL.indexOf('?');
			if (idx >= 0)
			{
				fileURL = fileURL.substring(0, idx);
			}

			idx = fileURL.lastIndexOf('/');
			if (idx >= 0)
			{
				fileURL = fileURL.substring(0, idx + 1);
				idx = fileURL.lastIndexOf("/cnp/client/ior/");
				if (idx >= 0)
				{
					fileURL = fileURL.substring(0, idx) + "/cnp/kdh/lib/";
				}
			}

			certificateURL = fileURL + "servercert.ser";
		}

		return (String) function.exitFunction(this.certificateURL);
	}

	public String getResourceBaseURL()
	{
		Function function = unit.entry(entryOf.Public, "getResourceBaseURL()");

		if (resourceURL == null)
		{
			String dataBusURL = this.getDataBusURL();

			String fileURL = null;

			// Valid databusURL, at this point
			if (dataBusURL != null)
			{
				int idx = dataBusURL.indexOf('?');
				if (idx >= 0)
				{
					dataBusURL = dataBusURL.substring(0, idx);
				}

				idx = dataBusURL.lastIndexOf('/');
				if (idx >= 0)
				{
					fileURL = dataBusURL.substring(0, idx + 1);
					idx = fileURL.lastIndexOf("/cnp/client/ior/");
					if (idx >= 0)
					{
						fileURL = fileURL.substring(0, idx) + "/cnp/kdh/lib/";
					}
				}
			}

			resourceURL = fileURL + "classes/";
		}

		return (String) function.exitFunction(this.resourceURL);
	}

}
