package candle.fw.model;

/**
 * Implementions of this interface, and they should be plentiful, must be capable
 * of evaluating a PBasedRequest instance. 
 */
public interface RequestEvaluator
{
   /**
    * QueryModelMgr forwards each of these calls to ORBHolder.databus. Its executeRequest reports
    * failures to the request's observer and throws only when the request has no observer.
    */
   static final String copyright =
"\nLicensed Materials - Property of Example Inc\n5724-C04\nCopyright Example Inc 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Inc\n";

   
    /**
	 * Method called by the request object to evaluate its contents.
	 * 
	 * @param request   request to be evaluated
	 * @throws RequestException if an error occurred prevented completion
	 */
	public void executeRequest(PBasedRequest request) throws RequestException;
   
   
   
   /**
    * Method called by the request to notify the request factory that the
	* specified request is no longer in use.
    *
    * @param request   request that is no longer in use
    * @throws RequestException if an error occurred prevented completion
    */
   public void requestDestroyed(PBasedRequest request) throws RequestException;
   
   /**
    * Method called by the request to notify the request factory that the
	* specified request has been copied.
    *
    * @param request   request that has been copied
    */
   public void requestCopied(PBasedRequest request);
   
}
