/**
 * Text fields for one area: its name, tick sizes and price bounds.
 */
public class Area {

//	Area data
	public String	name		= "";
	public String	priceTick	= "";
	public String	volumeTick	= "";
	public String	minimumPrice= "";
	public String	maximumPrice= "";

}
