package candle.fw.properties;

/**
 * Ids of view properties named by constant. The header group is "-4203" show header, "-4204"
 * header border, "-4205" header text, "-4206".."-4208" header font.
 */
public class FW_Properties
{
	public static final String SHOW_HEADER = "-4203";
}
