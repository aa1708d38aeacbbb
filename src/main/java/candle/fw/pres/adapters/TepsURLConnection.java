/*
 * Turns a URL into an HTML page built in memory: connect parses request parameters and constraints
 * from the URL text, runs a PBasedRequest made by RequestFactory, and wraps either its result or
 * an error page in a ByteArrayInputStream. getInputStream calls connect whenever connected is
 * false and then returns that stream, or a plain failure page if none was built. The error pages
 * are put together from the static HTML fragments and localized KfwBundle strings. escapeHTML is
 * applied to URL-supplied names and values and to exception text.
 */
package candle.fw.pres.adapters;

import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.RequestFactory;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

/**
 * An URL connection for handling Tivoli Enterprise Portal requests.
 */
public class TepsURLConnection
extends URLConnection
{
   static Unit unit = null;

   /* Instantiate the Unit */
   static
   {
      unit = new Unit("TepsURLConnection", "candle.fw.pres.adapters", "1.4");
   }

   public static final String IBMCopyright =
      "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

   /* constant strings for URL query parameters */
   final static String TEPS_REQUEST_TYPE     = "request_type";
   final static String TEPS_OBJECT_TYPE      = "object_type";
   final static String TEPS_OBJECT_ID        = "object_id";
   final static String TEPS_RESPONSE_PROPERTY= "response_property";
   
  
   /* definitions for the html to initiate error display */
   final static String  HTML_TAG = "<html>";
   final static String  HTML_END_TAG = "</html>";
   final static String  PARA_TAG = "<p>";
   /**
    * The page head links a stylesheet whose path starts with BrowserAdapter.RELATIVE_URL_BASE,
    * which is appended between BEGIN_TAGS1 and BEGIN_TAGS2.
    */
   final static String  BEGIN_TAGS1 = "<html><head><link rel=\"stylesheet\" href=\"";
   final static String  BEGIN_TAGS2 = "classes/candle/fw/resources/help/tivoli.css\" type=\"text/css\"></head>";
   static String REQ_FAIL_MSG=null;
   static String REQ_FAIL_DIA=null;
   static String REQ_FAIL_DTL=null;
   static final String LI_TAG = "<li>";
   static final String LI_END_TAG = "</li>";
   static final String UL_TAG = "<ul>";
   static final String UL_END_TAG = "</ul>";
   static final String REQ_FAIL_END = "</html>";
   
   /**
    * REQ_FAIL_DIA ends inside an open list item that REQ_FAIL_DTL closes. Callers must therefore
    * append the diagnostic text between these two fragments.
    */
   static
   {
      StringBuffer sb = new StringBuffer("<h1>");
      sb.append(KfwBundle.getBundle().getString("KFWq0010a"));
      sb.append("</h1><p>");
      sb.append(KfwBundle.getBundle().getString("KFWq0010b"));
      sb.append("</p>");
      REQ_FAIL_MSG = sb.toString();
      sb.setLength(0);
      sb.append("<h2>");
      sb.append(KfwBundle.getBundle().getString("KFWq0010c"));
      sb.append("</h2><ul><li>");
      REQ_FAIL_DIA = sb.toString();
      sb.setLength(0);
      sb.append("</li></ul><h2>");
      sb.append(KfwBundle.getBundle().getString("KFWq0010e"));
      sb.append("</h2>");
      REQ_FAIL_DTL = sb.toString();
   }
   
   /**
    * Construct a TepsURLConnection.
    * @param u the URL
    */
   TepsURLConnection( URL u )
   {
      super(u);
      
      // Stays false until a request returns a non-null result, so getInputStream keeps calling
      // connect until then.
      connected = false;
   }


   public void connect()
   throws IOException
   {
      Function fn = null;
      fn = unit.entry(entryOf.Public, "connect()");
      if (!connected)
      {
    	  /* Parse the request parameters from the URL, run the request
    	   *    and set up an InputStream on the resulting page.
    	   */
    	  String fileName = getURL().toString();
          // Everything after the first '&' holds the parameters. With no '&', indexOf gives -1, so
          // the whole URL text is used. Example:
          // "x&request_type=a,object_type=b,object_id=c?k=v&m" gives parameters
          // "request_type=a,object_type=b,object_id=c" and constraints "k=v&m".
          String paramString = fileName.substring(fileName.indexOf('&')+1);
          String constraintString = "";
          
          // look for the beginning of constraint string
          int tmp = paramString.indexOf('?');
          // The constraint part comes after the first '?' following that '&'. Without one, the
          // constraint string stays empty and yields no constraints.
          if ( tmp >= 0 )
          {
             constraintString = paramString.substring(tmp + 1);
             paramString = paramString.substring(0, tmp);
          }
          
          // Get the URL query parameters 
          StringTokenizer st = new StringTokenizer(paramString, ",");
          // countTokens is read before any token is consumed, so both arrays match the number of
          // entries.
          String [] parmName = new String [st.countTokens()];
          String [] parmValue = new String [st.countTokens()];
            
          int i = 0;
          while(st.hasMoreElements() )
          {
             String token = st.nextToken();
             int eq = token.indexOf('=');
             if (eq < 0)
             {
                // Parameter names are lowercased so they match the lowercase TEPS_* constants in
                // getRequestParm. Their values keep their case, and a token without '=' gets an
                // empty value.
                parmName[i] = token.toLowerCase();
                parmValue[i] = "";
             }
             else 
             {
                parmName[i] = token.substring(0, eq).toLowerCase();
                parmValue[i] = token.substring(eq + 1);
             }
             i++;
          }
          
          // get the value of any constraints
          st = new StringTokenizer(constraintString, "&");
          String [] constraintName = new String [st.countTokens()];
          String [] constraintValue = new String [st.countTokens()];
          
          i = 0;
          while (st.hasMoreElements() )
          {
             String token = st.nextToken();
               
             int eq = token.indexOf('=');
             if (eq < 0)
             {
                // Constraint names keep their case and are passed unchanged to putConstraint. For
                // "k=v&m" this gives k:"v" and m:"".
                constraintName[i] = token;
                constraintValue[i] = "";
             }
             else 
             {
                constraintName[i] = token.substring(0, eq);
                constraintValue[i] = token.substring(eq + 1);
             }
             i++;
          }
          
          // Build up the HTML string from each parameter
          StringBuffer sb = new StringBuffer(BEGIN_TAGS1);
          sb.append(BrowserAdapter.RELATIVE_URL_BASE);
          sb.append(BEGIN_TAGS2);
          String strRequestType = getRequestParm(TEPS_REQUEST_TYPE, parmName, parmValue);
          String strObjectType = getRequestParm(TEPS_OBJECT_TYPE, parmName, parmValue);
          String strObjectID = getRequestParm(TEPS_OBJECT_ID, parmName, parmValue);
          String strResponseProperty = getRequestParm(TEPS_RESPONSE_PROPERTY, parmName, parmValue);
          
          // getRequestParm returns "" for an absent parameter, so a missing or empty request type,
          // object type or object id produces the error page listing every parameter and
          // constraint.
          if ( strRequestType.length() == 0 || strObjectType.length() == 0 || strObjectID.length() == 0 )
          {
             sb.append(REQ_FAIL_MSG);
             sb.append(REQ_FAIL_DIA);
             sb.append(KfwBundle.getBundle().getString("KFWq0010d"));
             sb.append(REQ_FAIL_DTL);
             sb.append(buildListHTML(parmName, parmValue));
             sb.append(buildListHTML(constraintName, constraintValue));
             sb.append(HTML_END_TAG);
          }
          else 
          {
             PBasedRequest pbr = null;
             try
             {
                // create the request
                pbr = RequestFactory.makeRequest(strRequestType, 0, strObjectType, strObjectID);
                // set any given constraints
                for (int ii = 0; ii < constraintName.length; ii++)
                {
                   // Constraints are added in URL order before execute runs the request.
                   pbr.putConstraint( constraintName[ii], constraintValue[ii] );
                }
                pbr.execute();
                
                // get the result of the request
                Object result = pbr.getResult();
                // A null result gives a page with only the head and closing tag, and connected
                // remains false.
                if (result == null)
                	sb.append(HTML_END_TAG);
                else
                {
                	// if any property is specified get the property
					if (strResponseProperty.length() > 0)
					{
					    // When a response property is named, the result must be a PBased and the
					    // property value must be a String; otherwise a ClassCastException leads to
					    // the error page below.
					    Object propertyValue = ((PBased) result).getProperty(strResponseProperty);

						if (propertyValue == null)
							sb.append(HTML_END_TAG);
						else
						{
						   String strResult = (String)propertyValue;
						   
						   // make sure you don't have two <html> in the HTML string
		                   if (strResult.regionMatches(true, 0, HTML_TAG, 0, HTML_TAG.length()))
						   {
		                      // A leading "<html>", matched ignoring case, is dropped because the
		                      // page already opened with one. Example: "<HTML><b>x</b>" becomes
		                      // "<b>x</b>".
		                      strResult = strResult.substring(HTML_TAG.length());
						   }
						   sb.append(PARA_TAG);
						   sb.append(strResult);
						}
					}
					else
					{
					    String strResult = result.toString();
					    // make sure you don't have two <html> in the HTML string
					    if (strResult.regionMatches(true, 0, HTML_TAG, 0, HTML_TAG.length()))
					    {
					       strResult = strResult.substring(HTML_TAG.length());
					    }
					    sb.append(PARA_TAG);
					    sb.append(strResult);
					}
					// Set once any non-null result was handled, including when the named property
					// is null.
					connected = true;
                }
             }
             catch(Exception ex)
             {
                // Any failure while making, constraining, executing or reading the request ends up
                // here. The exception text is escaped and shown as the diagnostic, followed by the
                // parameter and constraint lists.
                if (fn.isTracing(classOf.Error)) fn.print("EXCEPTION making TEPS request: " + ex.toString());

                sb.append(REQ_FAIL_MSG);
                sb.append(REQ_FAIL_DIA);
                sb.append(escapeHTML(ex.toString()));
                sb.append(REQ_FAIL_DTL);
                sb.append(buildListHTML(parmName, parmValue));
                sb.append(buildListHTML(constraintName, constraintValue));
                sb.append(REQ_FAIL_END);   // close the page
             }
          }

    	  /* Expose the generated page as the connection's stream */
   		  inputStream = new ByteArrayInputStream(sb.toString().getBytes());
      }

      fn.exit();
   } // public void connect()
   
   public InputStream getInputStream()
   throws IOException
   {
      Function fn = null;
      fn = unit.entry(entryOf.Public, "getInputStream()");
      // Because connect sets connected only on success, a failed or empty request is rebuilt and
      // run again on each call.
      if (!connected)
      {
         connect();
      }
      
      InputStream stream = inputStream;
      // Fallback page with only the generic failure message, used when no stream has been built.
      if (inputStream == null)
      {
         StringBuffer sb = new StringBuffer(BEGIN_TAGS1);
         sb.append(BrowserAdapter.RELATIVE_URL_BASE);
         sb.append(BEGIN_TAGS2);
		  sb.append(REQ_FAIL_MSG);
		  sb.append(HTML_END_TAG);
         
         stream = new ByteArrayInputStream(sb.toString().getBytes());
      }
      
      return (InputStream)fn.exitFunction(stream);
   }

   /**
    * Returns the value of the first name that matches exactly, so a duplicated parameter uses its
    * first value. Returns "" when the name is absent.
    */
   private String getRequestParm(String parmString, String [] parmName, String [] parmValue) 
   {

           String result = "";

           for (int i = 0; i < parmName.length; ++i)
           {
                if (parmString.equals(parmName[i]))
                {
                     result = parmValue[i];
                     break;
                }
           }

           return result;
   }
   
   /**
    * Builds an HTML list with one "name:value" item per entry, both escaped. Empty arrays give
    * "<ul></ul>".
    */
   private String buildListHTML(String [] m_name, String [] m_value)
   {
      StringBuffer sb = new StringBuffer(UL_TAG);
      for (int i = 0; i < m_name.length; ++i)
      {
         sb.append(LI_TAG);
         sb.append(escapeHTML(m_name[i]));
         sb.append(":");
         sb.append(escapeHTML(m_value[i]));
         sb.append(LI_END_TAG);
      }
      sb.append(UL_END_TAG);

      return sb.toString();
   }

   /**
    * Replaces the five HTML-special characters with entities, so URL text and exception messages
    * display as text and are not parsed as markup. Null becomes "".
    */
   private static String escapeHTML(String text)
   {
      if (text == null)
      {
         return "";
      }
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); ++i)
      {
         char c = text.charAt(i);
         switch (c)
         {
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '&':  sb.append("&amp;");  break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * Set by connect to the generated page, and read by getInputStream.
    */
   private InputStream inputStream = null;
}
