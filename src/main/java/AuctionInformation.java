/**
 * Holds one auction's details as text: name, area, timing, order entry, publication, delivery and
 * cancellation.
 */
public class AuctionInformation {
	
//		AuctionInformation data
	String	auctionName			= "";
	String	area				= "";
	String	UTCDateTime			= "";
	String	duration			= "";
	String	orderEntryStart		= "";
	String	orderEntryEnd		= "";
	String	publication			= "";
	String	deliveryStart		= "";
	String	deliveryEnd			= "";
	String	maxCancellation		= "";



}
