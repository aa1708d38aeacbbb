package candle.fw.model;

/**
 * Each implementor must have a public no arg
 * constructor to support the RequestFactory class.
 */
public interface RequestExemplar extends RequestEvaluator
{
	static final String copyright = 
"\nLicensed Materials - Property of Example Inc\n5724-C04\nCopyright Example Inc 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Inc\n";

	/**
	 * Creates a request that is evaluated by this exemplar.
	 */
	public PBasedRequest makeRequest(String DisplayType, int nOperation, String objectID, Object userRequestInfo, String cbn, PBased constraints);
	/**
	 * Same as the six-argument form but without constraints. QueryModelMgr passes itself as the
	 * request's evaluator in both.
	 */
	public PBasedRequest makeRequest(String DisplayType, int nOperation, String objectID, Object userRequestInfo, String cbn);
	
}
