package candle.fw.model;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import java.util.ResourceBundle;

/**
 * This class, only intended to be consumed by concrete request instances used in
 * conjunction with DataBus related methods, is instantiated when an abnormal
 * event occurs.
 */
public class RequestException extends OperationException
{
   public static final String copyright = 
"\nLicensed Materials - Property of Example Inc\n5724-C04\nCopyright Example Inc 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Inc\n";

	/**
	 * Same value as ErrorCodes.PROPERTYBASED, so an exception built with only properties takes the
	 * PROPERTYBASED branch of getMessage.
	 */
	static final int PROPERTY_BASED = ErrorCodes.PROPERTYBASED;

	//******************************************************
	// Constructors
	//******************************************************

	/**
	 * Public constructor.  This constructor is instantiated to notify the
	 * request object that a failure to produce a result to complete a request
	 * has occurred.
	 * @param request  the request that has failed
	 */
	 public RequestException(PBasedRequest request)
	{
		super(request);
	}

	/**
	 * Public constructor.  This constructor is instantiated to notify the
	 * request object that a failure to produce a result to complete a request
	 * and provide some description of the reason.
	 * @param request  the request that generated that failure
	 * @param msg      additional information describing the failure
	 */
	public RequestException(PBasedRequest request, String msg)
	{
		super(request, msg);
	}

	/**
	 * Public constructor.  This constructor is instantiated to notify the
	 * request object that a failure to produce a result to complete a request
	 * has occurred.
	 * @param request    the request that has failed
	 * @param errorCode  programmatic code further describing exception
	 */
	 public RequestException(PBasedRequest request, int errorCode)
	{
		super(request, errorCode);
	}


	/**
	 * Public constructor.  This constructor is instantiated to notify the
	 * request object that a failure to produce a result to complete a request
	 * has occurred and provide some description of the reason.
	 * @param request    the request that has failed
	 * @param errorCode  programmatic code further describing exception
	 * @param msg        additional information describing the failure
	 */
	public RequestException(PBasedRequest request, int errorCode, String msg)
	{
		super(request, errorCode, msg);
	}

    /**
     * Special constructor for transferring information to exception
     * processing routines.
     */
	public RequestException(PBasedRequest request, MutablePBased props)
	{
		super(request, PROPERTY_BASED);
		properties = props;
	}

    /**
     * Special constructor for transferring information to exception
     * processing routines.
     */
	public RequestException(PBasedRequest request, int errCode, MutablePBased props)
	{
		super(request, errCode);
		properties = props;
	}

	public interface ErrorCodes
	{
		int REQUEST_CREATION_FAILED = -101;
		int REQUEST_INVALID = -102;
		int REQUEST_EXECUTION_FAILED = -103;
		int REQUEST_RESULTS_INVALID = -104;
		int RESULT_NOT_YET_AVAILABLE = -105;
		int REQUEST_CLEANUP_FAILED = -106;
		
		// These are errors that will occur during all DataBus Go operations
		int REQUEST_IMPLEMENTATION_UNAVAILABLE = -107; // - something is wrong with either DataBus or Implementation layer
		/**
		 * QueryModelMgr.executeRequest reads the properties of a -108 exception directly, so such
		 * exceptions need a properties object.
		 */
		int REQUEST_SERVER_UNAVAILABLE         = -108; // - something is wrong in the Implementation layer--Object is not found.
		
		int PROPERTYBASED = -109;
	}
	
	public PBasedRequest getRequest()
	{
		// Every constructor takes a PBasedRequest, so this cast matches what was passed in.
		return (PBasedRequest)getOperation();
	}

	public MutablePBased getProperties()
	{
		return properties;
	}
	
	public Object getProperty(String key)
	{
		return properties == null ? null : properties.getProperty(key);
	}
	
	public void putProperty(String key, Object obj)
	{
		// Properties are created on the first put. Unless a constructor supplied them,
		// getProperties returns null until then.
		if (properties == null)
			properties = new PropertySet();
			
		properties.putProperty(key, obj);
	}
	
	MutablePBased properties = null;
		
	public String getMessage()
	{
		ResourceBundle rb = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
		Bundle bundle = KfwBundle.getBundle();
		int errCode = getErrorCode();
		String msg = "";
		
		// Codes outside ErrorCodes yield an empty message.
		switch  (errCode)  {
			
			case ErrorCodes.PROPERTYBASED:
				msg = rb.getString("MGSYS_PROPERTYBASED");
				
				// -2102 is the default text. A non-empty bundle lookup of the -2105 key replaces
				// it.
				String msgTxt = (String)getProperty("-2102");

				// -2102a for messages which have not been constructed ( toExceptionMessage )
				Array msgParms = (Array)getProperty("-2102a");

				// -2105 for messages which have been constructed completely ( toMessage)
				String fullMsgTxt = (String)getProperty("-2105");
				
				if (fullMsgTxt != null)  {
					String fm = bundle.getString(fullMsgTxt);
					if (fm != null && fm.length() > 0)  {
						msgTxt = fm;
					}
				}
				if (msgTxt == null)  {
					msgTxt = "";
				}
				
				// Every -2102a element must be a String. The elements fill the placeholders of
				// msgTxt, and msgTxt then becomes the single argument of the MGSYS_PROPERTYBASED
				// text.
				if (msgParms != null)  {
					int sz = msgParms.size();
					if (sz > 0)  {
						String [] menuProperties = new String[sz]; 			
						for (int i=0; i < sz; i++) 
							menuProperties[i] = (String)msgParms.at(i);
						msgTxt = FixMessageFormat.format(msgTxt, menuProperties);
					}
				}
				msg = FixMessageFormat.format(msg, new String[]{msgTxt});
				
				break;
			case ErrorCodes.REQUEST_SERVER_UNAVAILABLE:
				msg = rb.getString("MGSYS_REQUEST_SERVER_UNAVAILABLE");
				break;	
			case ErrorCodes.REQUEST_IMPLEMENTATION_UNAVAILABLE:
				msg = rb.getString("MGSYS_REQUEST_IMPLEMENTATION_UNAVAILABLE");
				break;	
			case ErrorCodes.REQUEST_CLEANUP_FAILED:
				msg = rb.getString("MGSYS_REQUEST_CLEANUP_FAILED");
				break;
			case ErrorCodes.RESULT_NOT_YET_AVAILABLE:
				msg = rb.getString("MGSYS_RESULT_NOT_YET_AVAILABLE");
				break;
			case ErrorCodes.REQUEST_RESULTS_INVALID:
				msg = rb.getString("MGSYS_REQUEST_RESULTS_INVALID");
				break;
			case ErrorCodes.REQUEST_EXECUTION_FAILED:
				msg = rb.getString("MGSYS_REQUEST_EXECUTION_FAILED");
				break;	
			case ErrorCodes.REQUEST_INVALID:
				msg = rb.getString("MGSYS_REQUEST_INVALID");
				break;
			case ErrorCodes.REQUEST_CREATION_FAILED:	
				msg =  rb.getString("MGSYS_REQUEST_CREATION_FAILED");
				break;
		}
		return msg;
	}

	
}
