/**
 * Holds static state shared across the sample client: market and connection indicators, progress
 * flags, three shared windows, and request-state labels whose leading numbers (0 to 5 with 2a/2b,
 * and 99) tag each stage of a response. The constructor creates each window only while its field
 * is still null, so later instances reuse the same windows, and the first username passed ends up
 * in their titles. The debug and overview windows are hidden as soon as they are made. Every
 * construction writes a startup line to both of them.
 */
public class ETS_API_Globals 
{
	public static String marketState = "";

	public static int AMQPConnectionLossNb=0;
	public static boolean throttlingDataOngoingDrawing = false;
	
	public static  String REQ_STATE_WAITING         = "0. Waiting for response...";
	public static  String REQ_STATE_RECEIVED        = "1. Response Received";
	public static  String REQ_STATE_UNZIPPING       = "2a. Response Unzipping...";
	public static  String REQ_STATE_UNZIPPED	    = "3. Response Unzipped";
	public static  String REQ_STATE_NOT_COMPRESSED  = "2b. Response Not compressed";
	public static  String REQ_STATE_BEING_PROCESSED = "4. Response Being processed...";
	public static  String REQ_STATE_PROCESSED	    = "5. Response Processed";
	public static  String REQ_STATE_ERROR_RESP	    = "99. Error Response";
		
	public static String connectedUserName="";
	
	public static boolean bBroadcastProcessingCanStart = false;

	public static boolean coolDownPeriod = false;

	public static boolean bOrderBookUpdate_Ongoing = false;
	
	public static GUIWindow guiWindowDebug;
	public static GUIWindow guiWindowRequestsOverview;
	public static GUIWindow guiWindowXMLPayload;
				
	private static final String FILE_GLOBALS_NAME = "Global indicators.csv";
	
	// CSV file separators
	private static final String NEW_LINE_SEPARATOR = "\n";
	private static final String CSV_SEPARATOR = ";";

	public ETS_API_Globals( String username ) 
	{
		// Open Global debug GUI
		if( guiWindowDebug == null )		
		{
			guiWindowDebug = new GUIWindow( "Debug " + username, 100, 450, 1600, 500 );
			guiWindowDebug.requestFocus();
			guiWindowDebug.setVisible( false );
		}
		guiWindowDebug.AddText( "ETS API Sample Client starting..." );
			
		// Open extra GUI Panels
		if( guiWindowRequestsOverview == null )		
		{
			guiWindowRequestsOverview = new GUIWindow( "Requests Overview " + username, 900, 500, 1000, 500 );
			guiWindowRequestsOverview.requestFocus();
			guiWindowRequestsOverview.setVisible( false );
		}
		guiWindowRequestsOverview.AddText( "Waiting for requests to be sent..." );
		
		// Open extra GUI Panel
		if( guiWindowXMLPayload == null )		
		{
			guiWindowXMLPayload = new GUIWindow( "XML Payload " + username, 350, 800, 1600, 500 );
			guiWindowXMLPayload.requestFocus();
		}
	}
}
