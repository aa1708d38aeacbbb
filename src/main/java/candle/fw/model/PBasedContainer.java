package candle.fw.model;

/**
 * A PBased sequence whose elements are themselves sent to the server, one property sequence
 * per element (see Encoder).
 */
public class PBasedContainer extends PBasedSequence
{
	private static final long serialVersionUID = 1L;

	public PBasedContainer()
	{
		super();
	}
}
