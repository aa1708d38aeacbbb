package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.pres.CNPClientMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.resources.KfwTimeFormatsBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;

/**
 * AckEventNotesUtility is a utility class used by the acknowledge event
 * dialog to perform string manipulation, default data population, 
 * and other common, reused functions.
 *
 */
public class AckEventNotesUtility implements KfwIds
{
	public static final String IBMCopyright =
		"\nLicensed Materials - Property of Examplesoft\n" +
			"5724-C04\n" +
			"Copyright Examplesoft Corp. 2005, 2006 All Rights Reserved\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n" +
			"Examplesoft Corp.\n";

	// Trace Unit related variables.
	public static final String CLASSNAME =
		AckEventNotesUtility.class.getName();

	static Unit unit =
		new Unit(CLASSNAME, "candle.fw.pres.dialogs", "1.7");

	public static final int MAX_TEXT_SIZE = 3200;
	public static final int DEFAULT_ATTACH_SIZE = 10000000;
	public static final int DEFAULT_CHUNK_SIZE = 1000000;
	public static final String ACTION_ACK = "ACK";
	public static final String ACTION_QUICKACK = "QUICKACK";
	public static final String ACTION_REMOVEACK = "REMOVEACK";
	public static final String ACTION_EVENTNOTES = "EVENTNOTES";
	public static final String ACTION_CLOSE = "CLOSE";
	public static final String ACTION_QUICKCLOSE = "QUICKCLOSE";
	
    public static final String HL_FRONT_REL = "<a TEP_TARGET=external TEP_LOCATION=relative href=";
    public static final String HL_FRONT_ABS = "<a TEP_TARGET=external href=";
    public static final String HL_BACK = "</a>";
    public static final String DOUBLE_QUOTE = "\"";
    public static final String HYPHEN = "-";
    public static final String REL_ATTACH_PATH = "candle/fw/resources/attachments/";
	public static final String BEGIN_FORMAT_TAG1 = "<html><head><style type=\"text/CSS\"> <!-- BODY { font-family: ";
	public static final String BEGIN_FORMAT_TAG2 = "; font-size: ";
	public static final String BEGIN_FORMAT_TAG3 = "pt; font-style: normal; } --> </style></head><body>";
	public static final String END_FORMAT_TAG1 = "</body></html>";
	public static final String BEGIN_TAG = "<html>";
	public static final String END_TAG = "</html>";
	public static final String RULE_TAG = "<br><br>";

	public static final int INDEX_NEVER           = 0;	
	public static final int INDEX_ONE_HR          = 1;
	public static final int INDEX_TWO_HRS         = 2;
	public static final int INDEX_EIGHT_HRS       = 3;
	public static final int INDEX_TWENTYFOUR_HRS  = 4;
	public static final int INDEX_CUSTOM          = 5;
		
	public static final int VALUE_NEVER           = 0;	
	public static final int VALUE_ONE_HR          = 60;
	public static final int VALUE_TWO_HRS         = 120;
	public static final int VALUE_EIGHT_HRS       = 480;
	public static final int VALUE_TWENTYFOUR_HRS  = 1440;
	public static final int VALUE_CUSTOM          = -1;
	                                                
	/**
	 * The entries are ordered by the INDEX_* constants, so EXP_ARRAY[index] gives the minutes for
	 * a combo selection (INDEX_ONE_HR maps to 60). VALUE_CUSTOM (-1) marks the entry with no fixed
	 * value. Keep this array aligned with getAckExpireList.
	 */
	public static final int[] EXP_ARRAY = 
	{                                               
		VALUE_NEVER,
		VALUE_ONE_HR,
		VALUE_TWO_HRS,
		VALUE_EIGHT_HRS,
		VALUE_TWENTYFOUR_HRS,
		VALUE_CUSTOM
	};
	
	/**
	 * This counter is shared across all callers for the life of the class and feeds the unique
	 * part of generated attachment URLs.
	 */
	public static int COUNTER = 0;

	private static final String RASgetAckExpireList = "getAckExpireList()";
	private static final String RASgetNoteHeader = "getNoteHeader()";
	private static final String RASgenerateHyperlink = "generateHyperlink(String,String,boolean)";
	private static final String RASgenerateRelativeUrl = "generateRelativeUrl(String,String)";
	private static final String RASgenerateAbsoluteUrlFromRel = "generateAbsoluteUrl(String)";
	private static final String RASformatForDialog = "formatForDialog(Font,String)";
	private static final String RASprepareText2 = "prepareText(String)";
	private static final String RASremoveEndTag2 = "removeEndTag(String)";
	private static final String RASgetCurrentUser = "getCurrentUser()";
	private static final String RASgetModelFromServer = "getModelFromServer(PBasedModel)";
	private static final String RASgetFileSize = "getFileSize(File)";
	
	private AckEventNotesUtility() {}
	
	/**
	 * Create a new acknowledge expiration list.
	 * @return DefaultComboBoxModel; A combo box model containing the
	 * acknowledge expiration setting for the dialog.
	 */
	public static DefaultComboBoxModel getAckExpireList()
    {
    	Function fn = unit.entry(entryOf.Public, RASgetAckExpireList);

		DefaultComboBoxModel ackExpireModel = new DefaultComboBoxModel();
    
		Bundle bundle = KfwBundle.getBundle();
		// insertElementAt needs index <= size, so these inserts must stay in ascending index
		// order. Reordering them throws ArrayIndexOutOfBoundsException.
		ackExpireModel.insertElementAt(bundle.getString("KFWz003017"), INDEX_NEVER);
		ackExpireModel.insertElementAt(bundle.getString("KFWz003000g"), INDEX_ONE_HR);
		ackExpireModel.insertElementAt(bundle.getString("KFWz003013"), INDEX_TWO_HRS);
		ackExpireModel.insertElementAt(bundle.getString("KFWz003014"), INDEX_EIGHT_HRS);
		ackExpireModel.insertElementAt(bundle.getString("KFWz003015"), INDEX_TWENTYFOUR_HRS);
		ackExpireModel.insertElementAt(bundle.getString("KFWz003000aw"), INDEX_CUSTOM);
	
		return (DefaultComboBoxModel)fn.exitFunction(ackExpireModel);
    }

	/**
	 * Creates the notes header for the dialog containing the
	 * date, time, and user.
	 * @return String; The header HTML content.
	 */
	public static String getNoteHeader()
    {
		Function fn = unit.entry(entryOf.Public, RASgetNoteHeader);
		
		StringBuffer headerBuffer = new StringBuffer("");
		
		String currentDate = new String();
		String currentTime = new String();

		String timeFormat = KfwTimeFormatsBundle.getBundle().getString("KFW011");
		// A new formatter is built on every call, because SimpleDateFormat is not thread-safe to
		// share.
		SimpleDateFormat df = new SimpleDateFormat(timeFormat);
		
		// get current date
		currentTime = df.format( new Date() );
	
		// get user
		String user = getCurrentUser();
		
		// Time and user are joined with no separator, so any spacing must come from the KFW011
		// pattern. For example, the output is "<b>" + time + "user1:</b><br>".
		headerBuffer.append("<b>").append(currentTime).append(user).append(":</b><br>");
		return (String)fn.exitFunction(headerBuffer.toString());
    }

    /**
     * Creates a hyperlink, given a url and a display name.
     *  
     * @param url The link target.
     * @param display The name that is displayed for the link.
     * @param relative Whether the link is relative or absolute.
     * 
     * @return String; The hyperlink tag.
     */
    public static String generateHyperlink(String url, String display, boolean relative)
    {
    	Function fn = unit.entry(entryOf.Public, RASgenerateHyperlink);

    	StringBuffer linktag = null;
    	if(relative)
    	  linktag = new StringBuffer(HL_FRONT_REL);
    	else 
      	  linktag = new StringBuffer(HL_FRONT_ABS);
    	  
    	// url and display are inserted without escaping, so url must not contain a double quote,
    	// or it ends the href attribute.
    	linktag.append(DOUBLE_QUOTE).append(url).append(DOUBLE_QUOTE).append(">").append(display).append(HL_BACK);
    	
    	return (String)fn.exitFunction(linktag.toString());
    }    

    /**
     * Creates a relative URL which contains the server name,
     * local address, counter, and filename.
     * Should be in the following format:
     * 
     * REL_ATTACH_PATH + servername-hexaddress-counter-filename
     * 
     *  @param serverName The server name.
     *  @param fileName The file name.
     *  
     *  @return String; The constructed relative URL.
     */
    public static String generateRelativeUrl(String serverName, String fileName)
    {
    	Function fn = unit.entry(entryOf.Public, RASgenerateRelativeUrl);
    	StringBuffer relURL = new StringBuffer("");
		
		//Add the local IP address (in hex) to the relative url so that the
		//URL for the attachment is unique.
    	StringBuffer address = new StringBuffer("");
    	
    	try
    	{
    		// If the local host lookup fails, the address stays empty and the URL carries two
    		// adjacent hyphens.
    		byte[] ipAddress = InetAddress.getLocalHost().getAddress();
    		
    		for(int i=0;i<ipAddress.length;i++)
    		{
    			address = address.append(Integer.toHexString(((Byte)ipAddress[i]).intValue()));
    		}
    	}
    	catch (Exception e)
    	{
    		//Do not change the address
    	}
    	
    	//Add the filename, as it is, to the relative URL. A null fileName is written as "null".
    	relURL = relURL.append(REL_ATTACH_PATH).append(serverName).append(HYPHEN).append(address).append(HYPHEN);
    	// COUNTER is post-incremented, so the first URL in a run uses 0. For server "srv", address
    	// "a005" and file "a.txt" this gives "candle/fw/resources/attachments/srv-a005-0-a.txt".
    	// The increment is not synchronized, and it wraps to negative after Integer.MAX_VALUE.
    	relURL = relURL.append(Integer.valueOf( COUNTER++ ).toString()).append(HYPHEN).append(fileName);
    	
    	if (fn.isTracing(classOf.Detail))
    		fn.print("Generated URL: " + relURL);

		return (String)fn.exitFunction(relURL.toString());
    }

    /**
     * Creates an absolute URL given a relative one that was generated
     * previously, by prefixing it with the resource base URL.
     * 
     *  @param relativeURL The relative URL.
     *  
     *  @return String; The absolute URL.
     */
    public static String generateAbsoluteUrlFromRel(String relativeURL)
    {
    	Function fn = unit.entry(entryOf.Public, RASgenerateAbsoluteUrlFromRel);
		StringBuffer hrefStrBuf = new StringBuffer("");

		try
		{
			// If the base URL is malformed, the exception is thrown before the relative part is
			// appended, so the result is "".
			hrefStrBuf = hrefStrBuf.append(CNPClientMgr.getResourceBaseURL(true).toString());
			hrefStrBuf = hrefStrBuf.append(relativeURL);
		}
		// Log an exception if a MalformedURLException is generated, but do not disrupt the flow
		// of code.
		catch (MalformedURLException e)
		{
			if(fn.isTracing(classOf.Error))
			{ 
				fn.print("Exception creating absolute URL: " + e);
			}
		}
		
		if (fn.isTracing(classOf.Detail))
			fn .print("Generated URL: " + hrefStrBuf);

		return (String)fn.exitFunction(hrefStrBuf.toString());
    }

    /**
     * Returns a string with the BEGIN_FORMAT_TAG1, the family,
     * the BEGIN_FORMAT_TAG2, the size, the BEGIN_FORMAT_TAG3, 
     * the rest of the message, and finally, the END_FORMAT_TAG1.
     * 
     * @param currentFont The current font, used to detect family and size.
     * @param fontString The string to apply the format to.
     * 
     * @return String; The string with the appropriate HTML added.
     */
    public static String formatForDialog(Font currentFont, String fontString)
    {
    	Function fn = unit.entry(entryOf.Public, RASformatForDialog);
    	StringBuffer formatStrBuf = new StringBuffer("");
    	
    	//Ensure we don't error out on null fontStrings.
    	if(fontString != null)
    	{
    		formatStrBuf = new StringBuffer(fontString);
    	
    		// Only text starting with "<html>" is wrapped, other text comes back unchanged, and
    		// null gives "". With Dialog 12, "<html>hi</html>" becomes the style header with
    		// "font-family: Dialog; font-size: 12pt", then "hi</body></html>".
    		if(formatStrBuf.toString().startsWith(BEGIN_TAG))
    		{
    			String familyString = currentFont.getFamily();
    			int size = currentFont.getSize();
    			
    			StringBuffer body = new StringBuffer(formatStrBuf.substring(BEGIN_TAG.length()));
			
    			StringBuffer sbForm = new StringBuffer(BEGIN_FORMAT_TAG1);
    			formatStrBuf = sbForm.append(familyString).append(BEGIN_FORMAT_TAG2).append(size).
    				append(BEGIN_FORMAT_TAG3).append(body);
    			// The body still ends with the caller's "</html>", which must be cut before
    			// END_FORMAT_TAG1 closes both body and html.
    			formatStrBuf = removeEndTag(formatStrBuf);
    			formatStrBuf = formatStrBuf.append(END_FORMAT_TAG1);
    		}
    	}
    	
		return (String)fn.exitFunction(formatStrBuf.toString());
    }
    
    /**
     * Prepares the input message for a StringBuffer
     * @param StringBuffer sbNotes The notes to put into HTML.
     *
     * @return StringBuffer; The message with the appropriate HTML tags.
     */
    public static StringBuffer prepareText(StringBuffer sbNotes)
    {
    	String htmlNotes = prepareText(sbNotes.toString());
    	return new StringBuffer(htmlNotes);
    }

    /**
     * Prepares the input message for a simple string
     * @param String notes The notes to put into HTML.
     *
     * @return String; The message with the appropriate HTML tags.
     */
    public static String prepareText(String notes)
    {
    	Function fn = unit.entry(entryOf.Public, RASprepareText2);
    	StringBuffer sbNotes = new StringBuffer(notes);

    	// notes must not be null. "abc" becomes "<html>abc<br><br></html>". RULE_TAG is added only
    	// when the end tag was missing.
    	if(!sbNotes.toString().startsWith(BEGIN_TAG))
    	{
    		sbNotes = sbNotes.insert(0, BEGIN_TAG);
    	}
		
    	if(!sbNotes.toString().endsWith(END_TAG))
    	{
    		sbNotes = sbNotes.append(RULE_TAG).append(END_TAG);
    	}

    	return (String)fn.exitFunction(sbNotes.toString());
    }

    /**
     * Removes the end tag from the buffer.
     * @param sbNotes The notes to remove the tag from.
     *
     * @return StringBuffer; The notes with the end tag removed.
     */
    public static StringBuffer removeEndTag(StringBuffer sbNotes)
    {
    	String tmpNotes = removeEndTag(sbNotes.toString());
    	return new StringBuffer(tmpNotes);
    }

    /**
     * Removes the end tag from the string.
     * @param sbNotes The notes to remove the tag from.
     *
     * @return String; The notes with the end tag removed.
     */
    public static String removeEndTag(String sbNotes)
    {
    	Function fn = unit.entry(entryOf.Public, RASremoveEndTag2);

    	String tmpNotes = sbNotes;
    	// remove the end tag
    	if (tmpNotes.endsWith(END_TAG))
    	{
    		// endsWith guarantees that lastIndexOf finds the trailing tag, so only the final
    		// "</html>" is cut. "<html>a</html>" becomes "<html>a".
    		tmpNotes = tmpNotes.substring(0,tmpNotes.lastIndexOf(END_TAG));
    	}

    	return (String)fn.exitFunction(tmpNotes);
    }

    /**
     * Returns the current user.
     * 
     * @return String; The current user ID.
     */
    public static String getCurrentUser()
    {
    	Function fn = unit.entry(entryOf.Public, RASgetCurrentUser);
		new String();
		return (String)fn.exitFunction(UserManager.getCurrentUser().getUserId());
    }
    
	/**
	 * Obtains the acknowledgement information from the server.
	 * 
	 * @param model Contains the current model.
	 * @return model The model with data from the server (if successful).
	 */
	public static PBasedModel getModelFromServer(PBasedModel model)
	{
		Function fn = unit.entry(entryOf.Public, RASgetModelFromServer);
		PBasedRequest theRequest = null;
		
		PBasedModel returnModel = new PBasedModel();
		
		//Retrieve acknowledgement info in case it has changed.
		try
		{
			// Constraints the model lacks are sent as "" (TYPE as Integer 0).
			theRequest = RequestFactory.makeRequest("EVENTRESULTI", 0,
						"ACKRESULT", (String)model.getProperty("-2003", ""));

			theRequest.putConstraint("ISITSTSH.SITNAME",
				model.getProperty("ISITSTSH.SITNAME", ""));
			theRequest.putConstraint("ISITSTSH.GBLTMSTMP",
				model.getProperty("ISITSTSH.GBLTMSTMP", ""));
			theRequest.putConstraint("ISITSTSH.LCLTMSTMP",
				model.getProperty("ISITSTSH.LCLTMSTMP", ""));
			theRequest.putConstraint("ISITSTSH.ORIGINNODE",
				model.getProperty("ISITSTSH.ORIGINNODE", ""));
			theRequest.putConstraint("ISITSTSH.ATOMIZE",
				model.getProperty("ISITSTSH.ATOMIZE", ""));
			theRequest.putConstraint("ISITSTSH.NODE",
				model.getProperty("ISITSTSH.NODE", ""));
			theRequest.putConstraint("ISITSTSH.DELTASTAT",
				model.getProperty("ISITSTSH.DELTASTAT", ""));
			theRequest.putConstraint("ISITSTSH.TYPE",
				model.getProperty("ISITSTSH.TYPE", new Integer(0)));

			theRequest.execute();
		}
		catch (Exception e)
		{
			if(fn.isTracing(classOf.Error))
			{
				fn.print("Exception from Ack info request: " + e );
				fn.print("The rqst: " + theRequest );
			}
		}
		
		PBased pbased = (theRequest == null) ? null : (PBased)theRequest.getResult();

		// The caller's model is updated in place and returned. The PBasedModel created above is
		// discarded.
		returnModel = model;
	
		//Load returned data into the model.
		try
		{
			String eventUUID = (String)pbased.getProperty("-16564", "");
			String eventTime = (String)pbased.getProperty("-16561", "");
			String eventLocalTime = (String)pbased.getProperty("-16563", "");
			String eventOwner = (String)pbased.getProperty("-16554", "");
			String ackText = (String)pbased.getProperty("-16550", "");
	
			// Empty times from the server fall back to the model's timestamps, and then to a
			// sixteen-zero string.
			if(eventTime.equals(""))
			{
				eventTime = (String)model.getProperty("ISITSTSH.GBLTMSTMP", "0000000000000000");
			}
	
			if(eventLocalTime.equals(""))
			{
				eventLocalTime = (String)model.getProperty("ISITSTSH.LCLTMSTMP", "0000000000000000");
			}

			if (fn.isTracing(classOf.Detail))
			{
				fn.print("Acknowledgement data retrieved: ");
				fn.print("--> Event UUID ==>      " + eventUUID );
				fn.print("--> Event time ==>      " + eventTime );
				fn.print("--> Event local time ==>" + eventLocalTime );
				fn.print("--> Event owner ==>     " + eventOwner );
				fn.print("--> Ack text ==>        " + ackText );
			}
		
			// All five gets finish before any put, so a failure while reading the result leaves
			// the model without any of these properties.
			returnModel.putProperty("-16564", eventUUID);
			returnModel.putProperty("-16561", eventTime);
			returnModel.putProperty("-16563", eventLocalTime);
			returnModel.putProperty("-16554", eventOwner);
			returnModel.putProperty("-16550", ackText);
		}
		catch (NullPointerException npe)
		{
			if(fn.isTracing(classOf.Error))
			{
				fn.print("getModelFromServer(PBasedModel):  Exception, result from request was null.");
				fn.print("==> " + npe);
			}
		}
		catch (Exception e)
		{
			if(fn.isTracing(classOf.Error))
			{
				fn.print("getModelFromServer(PBasedModel):  Exception.");
				fn.print("==> " + e);
			}
		}

		return (PBasedModel)fn.exitFunction(returnModel);
	}
	
	public static int getFileSize(File file)
	{
		Function fn = unit.entry(entryOf.Public, RASgetFileSize);
		int fileSize = 0;

		// For a FileInputStream, available() is the remaining file length, limited to int range. A
		// missing or unreadable file gives 0.
		try (FileInputStream fis = new FileInputStream(file))
		{
			fileSize = fis.available();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		fn.exit();
		return fn.exitFunction(fileSize);

	}	
}
