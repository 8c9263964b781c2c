/**
 * The name is the only field, and it is also the duplicate key.
 */
public class AreaSet {

//	AreaSet data
	public String	name			= "";

}
