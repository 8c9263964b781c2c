/*
 * Drives a scripted SOAP client over HTTPS with a client certificate. The private constructor
 * loads the settings, builds the GUI frames and lists, installs the certificate-based SSL socket
 * factory, and then runs the request scenario loop until it finishes. Each request method builds
 * an XML envelope with a build*Xml helper, sends it through postRequest, and checks the returned
 * ns:state, where "ACK" means success; processResponseState adds a new login when the server
 * reports a wrong session key. Parsed results flow into shared list objects and their GUI tables,
 * and later requests iterate those lists, so the portfolio information request has to run before
 * the auction, area and order requests. Mutable fields such as loginResult, requestXml, response,
 * msg and the request counters are shared by all methods, and a session key can be kept in a text
 * file and reused between runs.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.rmi.AccessException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Scanner;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds one scenario run: main creates the object, and all the work, including the request loop,
 * happens inside its constructor, so the instance is already in use before construction ends.
 */
public class SampleETSAPIClient
{
	// Local variables
	ETSControlBoard controlBoardFrame;
	ETS_ButtonsBoard buttonsBoardFrame;
	
	/**
	 * Connect timeout in milliseconds given to each HTTPS connection: 5000 ms is 5 seconds. It
	 * bounds only the connection phase; no read timeout is set here for waiting on the response.
	 */
	private final int TIME_OUT = 5000;


	// Config variables
	private String path = ".";

	/**
	 * Reads the configuration file. The constructor copies its public fields into the fields below
	 * right after getPropertyValues(), so later changes to this object are not seen.
	 */
	private ETSsampleGetPropertyValues properties = new ETSsampleGetPropertyValues();
	/**
	 * The login name sent in the login request and in every SessionToken header that the request
	 * methods build.
	 */
	public String userName ="";
	/**
	 * Login password. A successful UpdatePassword or ResetPassword replaces it in memory, so later
	 * logins in the same run use the new value while the configuration file keeps the old one.
	 */
	private String password = "";
	private String apiURL = "";		// URL without HTTPS as https is prepended to lower the risk of typos
	private String certificate = "";
	private String certPassword = "";
	public String updatePwd = "";
	public String newPwd = "";
	/**
	 * Option flags kept as text and compared with contentEquals against exactly "true" or "false",
	 * which is case-sensitive, so "True" matches neither. For forceReLoginAtEachLoop, any value
	 * other than exactly "false" makes the loop log in again on every iteration.
	 */
	public String forceReLoginAtEachLoop = "";
	public String loop = "";
	public String soapActionWithQuotes = "";
	public String logOutAtEndOfEachLoop= "";
	public String soapActionWithNonASCIIChar = "";
	public String memberName = "";

	/**
	 * Request statistics. nbRequests grows in postRequest on every send, including login,
	 * keep-alive and logout. nbRequestOK and nbRequestNOK grow only where a method checks the
	 * response state, and processResponseState skips some failures, so OK plus KO need not equal
	 * nbRequests.
	 */
	int nbRequests = 0;
	int nbRequestOK = 0;
	int nbRequestNOK = 0;
	/**
	 * Current session. It is set by login() and by the persistent-key path of the loop, and it is
	 * replaced by processResponseState after a wrong-session-key error. Request builders read its
	 * sessionKey at call time, so a new login takes effect from the next request.
	 */
	public LoginResult loginResult;

	/**
	 * Filled from parsed responses and shown in GUI tables. The scenario loop reads these lists to
	 * decide which areas, area sets and portfolio pairs to query next.
	 */
	public AreaList areaList;

    public AreaSetList areaSetList;
    public AssignedPortfolioAreaList assignedPortfolioAreaList;
    public AuctionInformationList auctionInformationList;

    
	/**
	 * Application log written to Log.txt. It is created first in the constructor because every
	 * later step logs to it.
	 */
	public Log appLog = null;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("E yyy/MM/dd HH:mm:ss.SSS");

	String msg ="";

	/**
	 * Records each sent request and each received response except keep-alive answers, together
	 * with the state, round-trip time and session key.
	 */
	ETS_RequestResponseList requestResponseList;
	/**
	 * Scratch fields overwritten by each request method, so after a call they hold only the latest
	 * exchange.
	 */
	String requestXml;
	String response;
	String responseState;
	String responseErrorId;
	String responseErrorText;

	/**
	 * System.nanoTime() value taken just before the request is logged and sent. postRequest
	 * subtracts it from the reception time to show the round-trip time.
	 */
	Long clientRequestSendingTm_Long;

	/**
	 * Scenario loop counter starting at 1. processResponseState reads it so that most failures in
	 * the first iteration are not counted as KO.
	 */
	int iteration=0;
	
	/**
	 * Today's and yesterday's dates in year-month-day form, computed once at construction. They do
	 * not move forward if the loop keeps running past midnight, whereas the orders block formats
	 * the current date each time it runs.
	 */
	String sAuctionDateToday;
	String sAuctionDateYesterday;

	/**
	 * Relative file name, so the session key file lives in the working directory of the process.
	 */
	private final static String FILE_SESSION_KEY_NAME = "Persistent Session Key.txt";	

	/**
	 * Set when a password update or reset succeeds, and also when an activation code request
	 * succeeds. The loop tests it so that the configured automatic password update stops after its
	 * first success.
	 */
	boolean bPwdAlreadyChanged=false;

	/**
	 * Runs the whole application in order: logging, GUI, configuration, SSL setup, then the
	 * scenario loop. It returns only after the loop ends, and exceptions it does not catch
	 * propagate to main.
	 */
	private SampleETSAPIClient() throws IOException, Exception, SAXException
	{
		try
		{
			// LOG FILE
			appLog = new Log ("Log.txt");
			// At INFO level the info() messages used throughout are recorded, and so are the
			// severe() messages from the parsers.
			appLog.logger.setLevel(Level.INFO);
			msg = "ETS API Sample app start";
			appLog.logger.info(msg);

			// LISTS 
			areaList = new AreaList(this, controlBoardFrame, appLog);
			areaSetList = new AreaSetList(this, controlBoardFrame, appLog);
			assignedPortfolioAreaList = new AssignedPortfolioAreaList(controlBoardFrame, appLog);
			auctionInformationList = new AuctionInformationList(controlBoardFrame, appLog);
			
			// AddText on this frame is called on the next line, so the frame must be assigned
			// before any text or request is sent to it.
			controlBoardFrame = new ETSControlBoard(this);

			controlBoardFrame.AddText(msg, controlBoardFrame.textAreaConnection);

			buttonsBoardFrame = new ETS_ButtonsBoard(this);
			controlBoardFrame.initConnection(); 

			// Created after controlBoardFrame so that it receives the built frame. postRequest
			// adds to this list on every send.
			requestResponseList = new ETS_RequestResponseList(controlBoardFrame, appLog);

			// load properties values
			properties.getPropertyValues();
			userName 	= properties.userName;
			password 	= properties.password;
			updatePwd 	= properties.updatePwd;
			newPwd		= properties.newPwd;
			certificate = properties.certificate;
			apiURL 		= "https://" + properties.apiURL;
			certPassword = properties.certPassword;
			forceReLoginAtEachLoop = properties.forceReLoginAtEachLoop;
			loop = properties.loop;
			soapActionWithQuotes = properties.soapActionWithQuotes;
			logOutAtEndOfEachLoop= properties.logOutAtEndOfEachLoop;
			soapActionWithNonASCIIChar = properties.soapActionWithNonASCIIChar;
			memberName = properties.memberName;
			
			// The instance is not kept. The static guiWindowDebug and guiWindowRequestsOverview
			// windows are used from the next line on, so this call must stay ahead of any use of
			// them.
			new ETS_API_Globals(userName);

			ETS_API_Globals.guiWindowRequestsOverview.setBackground(Color.green);
			// Both passwords are written as asterisks, so neither reaches the debug window or the
			// log file.
			msg = "Config file: API URL = " + apiURL + " ; userName=" + userName + " ; password=********" + " ; certificate=" + certificate 
						+ " ; certPassword=********" + " forceReLoginAtEachLoop=" + forceReLoginAtEachLoop + " soapActionWithQuotes=" +soapActionWithQuotes;	

			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg);
			controlBoardFrame.textField_UserName.setText(userName);
			controlBoardFrame.textField_Pwd.setText(password);
			controlBoardFrame.textField_URL_ETS_API_EndPoint.setText(apiURL);
		}
		catch (IOException e1)
		{
			// Only IOException is caught here. Any other exception from this block leaves the
			// constructor and is shown by main.
			e1.printStackTrace();
		}
		
		// With three y letters SimpleDateFormat prints the year unabbreviated, so the text has the
		// year-month-day form with a full year.
		SimpleDateFormat	sdf_AuctionDate = new SimpleDateFormat("yyy-MM-dd");
		sAuctionDateToday = sdf_AuctionDate.format(new Date());
		

		Calendar calendar = Calendar.getInstance();
		// Yesterday is today minus one day of the year. Calendar rolls across month and year
		// boundaries, so the first day of a month gives the last day of the previous month.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		sAuctionDateYesterday = sdf_AuctionDate.format(calendar.getTime());
		System.out.println(" sAuctionDateToday = "+sAuctionDateToday+" sAuctionDateYesterday= "+sAuctionDateYesterday);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		

		// set up the technical HTTPS connection settings (there is no communication at this step)
		try
		{
			// create technical HTTPS connection
			certificateAuthenticationHTTPSConnection(apiURL);
			System.out.println("HTTPs connection created.");
		}
		catch (Exception e)
		{
			// If the keystore or SSL context cannot be set up, the GUI is told but the loop still
			// runs. The default SSL socket factory stays in place, and requests are then sent
			// without the client certificate.
			ETS_API_Globals.guiWindowDebug.AddText(e.toString());
			System.out.println("error: could not create the technical connection.");
			controlBoardFrame.HTTPSconnectionFailure();
		}

		// Gray marks the state before any response has been checked. The state checks recolour
		// both windows later.
		iteration=0;
		setConnectionColor(Color.LIGHT_GRAY);

		// Run the scenarios
		do
		{
			iteration++;
			// A fresh LoginResult on each iteration, so a key from the previous iteration is not
			// carried over unless it is read from the file again.
			loginResult = new LoginResult();
			
			// If forceReLoginAtEachLoop = false then try to re-use the existing session key during the whole app execution 
			if ("false".contentEquals(forceReLoginAtEachLoop))
			{
				// re-use the persistent session key stored in file (no login request is sent)
				loginResult.sessionKey = readSessionKey();
				buttonsBoardFrame.updateGUI_End_Of_SessionKey();
				ETS_API_Globals.guiWindowRequestsOverview.AddText("Using Persistent Session Key = "+loginResult.sessionKey );
				// Marked as logged in without asking the server. If the stored key is empty or
				// stale, the first checked request fails with the wrong-session-key error, and
				// processResponseState then logs in and overwrites the file with the new key.
				loginResult.bLoggedIn = true;
				controlBoardFrame.LoggedIn("Logged in ETS API, Session Key"+loginResult.sessionKey);		// update GUI
			}
			else
			// perform the login at each iteration (to test the login requests): always re-login while the bLoggedIn indicates if re-login succes of not
			{
				ETS_API_Globals.guiWindowRequestsOverview.AddText("New loop: Forcing reloging");
				// login() also assigns the loginResult field and returns that same object. On
				// failure bLoggedIn is false, and the whole request block below is skipped for
				// this iteration.
				loginResult = login(iteration);	
			}

			if(loginResult.bLoggedIn)
			{
				// change the password once per run when the config file asks for it
				if ("true".contentEquals(updatePwd) && !bPwdAlreadyChanged)
					UpdatePassword(newPwd);

				// session key successfully retrieved: run the scenarios (send requests using this valid session key)
				Random r = new Random();
				// With randomNbOfRequestItr at 2 the loop below runs once, for i = 1, and the
				// label reads "Sub-Iteration #1/1". A value of 3 would add a second pass, which
				// ends with the 30-second pause.
				int randomNbOfRequestItr = 2;
				for (int i=1;i<randomNbOfRequestItr;i++)
				{
					ETS_API_Globals.guiWindowDebug.AddText("");
					msg = "Sub-Iteration #"+ i+"/"+(randomNbOfRequestItr-1);
					ETS_API_Globals.guiWindowDebug.AddText(msg);
					ETS_API_Globals.guiWindowRequestsOverview.AddText(msg );

						// A failed portfolio request is sent once more. If the failure was a wrong
						// session key, processResponseState has already replaced the loginResult
						// field, and the argument is read again for the second call, so the retry
						// carries the new key.
						if(!RetrieveAreaPortfolioInformation(userName, loginResult, i, randomNbOfRequestItr))
							RetrieveAreaPortfolioInformation(userName, loginResult, i, randomNbOfRequestItr);
					
						// Both calls iterate assignedPortfolioAreaList, which the portfolio
						// response has just refilled, so they must come after it.
						// buildListOfAssignedArea feeds areaList, which the market results loop
						// below walks.
						RetrieveAuctionInformationOfAssignedAreas();
						buildListOfAssignedArea();

					// Fills areaSetList, which RetrieveAllTradeReports walks further down.
					retrieveTradableAreaSetInformation(userName, loginResult, areaSetList);
					for (Area area : areaList.areaList)
                    {
                        try
                        {
                            // Market results are requested per area for today. A parse or I/O
                            // failure is printed, and the next area is still tried.
                            RetrieveMarketResults(area.name, sAuctionDateToday);
                        }
                        catch (ParserConfigurationException | SAXException | IOException e) 
                        {
							e.printStackTrace();
						}
                    }
					
					// Trade reports for yesterday and then today, one request per area set for
					// each date. With two area sets this sends four requests.
					RetrieveAllTradeReports(userName, loginResult, sAuctionDateYesterday, memberName);
					RetrieveAllTradeReports(userName, loginResult, sAuctionDateToday, memberName);
					// The first sub-iteration pauses 100 ms and later ones wait 30000 ms. With the
					// current count, only the 100 ms pause happens.
					if(i==1)
						pause(100);
					else
						pause(30000); // pause 30 seconds in between two sub-iterations
				}
				
                // Orders use the date at this moment rather than sAuctionDateToday, so after
                // midnight they target the new day.
                SimpleDateFormat	sdf_AuctionDate2 = new SimpleDateFormat("yyy-MM-dd");
                String sAuctionDate2 = sdf_AuctionDate2.format(new Date());
				
                // retrieve orders
                try
				{
					// One RetrieveOrders request per assigned area/portfolio pair. The 0, 0
					// arguments only shape the overview label, which becomes "#0/-1". An exception
					// ends the loop for the remaining pairs.
					for (AssignedPortfolioArea area : assignedPortfolioAreaList.assignedPortfolioAreaList)
					{
						System.out.println("Retrieving orders for area = "+area.areaName+" ptf = "+area.portfolioName+ " delivery day = "+sAuctionDate2);
						retrieveOrders(userName, loginResult, 0, 0, area.areaName, area.portfolioName, sAuctionDate2);
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				
				// depending on the config file option logout now or stay logged in
				if ("true".contentEquals(logOutAtEndOfEachLoop))
					Logout();
			}
			
			ETS_API_Globals.guiWindowDebug.AddText(".");
			// The counters are cumulative over the run and are not reset per loop, so these
			// figures include every earlier iteration.
			msg = "End of Test Client scenario loop #" + iteration + " Nb requests = " + nbRequests + " nb OK= " + nbRequestOK + " nb KO= "+ nbRequestNOK;
			ETS_API_Globals.guiWindowDebug.AddText(msg + "\n");
			ETS_API_Globals.guiWindowRequestsOverview.AddText(msg );
			appLog.logger.info(msg );
		}
		// run scenarios in loop if the config file indicate to do it (true), otherwise if "false" then terminate.
		while ("true".contentEquals(loop));

		// Reached once loop holds anything other than exactly "true". With "false", the scenario
		// runs a single time.
		msg = "End of Test Client execution";
		ETS_API_Globals.guiWindowDebug.AddText(msg + "\n");
		ETS_API_Globals.guiWindowRequestsOverview.AddText(msg );
		appLog.logger.info(msg );
	}

	/**
	 * Shared check of a session request's response. It reads ns:state and returns true only for
	 * "ACK", updating counters, colours and the log. A wrong-session-key error triggers a new
	 * login and stores its key, but the failed request is not resent here and the method still
	 * returns false.
	 */
	public boolean processResponseState(String requestName, String response, int iteration) throws Exception 
	{
		boolean bResultOK = false;
		// test the response state: Success or Failure
		responseState = getTagValue(response, "ns:state");
		ETS_API_Globals.guiWindowDebug.AddText(requestName+" responseState = " + responseState);

		// An empty state, which getTagValue returns for a reply it cannot parse or one without the
		// tag, is treated as a failure too.
		if (!"ACK".contentEquals(responseState))
		{	// failure
			bResultOK = false;
			setConnectionColor(Color.YELLOW);
			// These locals hide the fields of the same names, so the responseErrorId and
			// responseErrorText fields keep older values after this method.
			String responseErrorId = getTagValue(response, "ns:errorId");
			String responseErrorText = getTagValue(response, "ns:errorText");
			msg = "!!! " + requestName + " FAILURE !!! Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
			
			// test if the failure reason is "Wrong session key"
			if ("Login Denied: Wrong session key".contentEquals(responseErrorText))
			{
				// Red marks a refused session key, while other errors leave the windows yellow.
				setConnectionColor(Color.red);
				msg = responseErrorText + " : reloging";
				appLog.logger.info(msg);
				ETS_API_Globals.guiWindowDebug.AddText(msg);
				ETS_API_Globals.guiWindowRequestsOverview.AddText(msg);
				
				// re-try login
				loginResult = login(iteration);

				// if login OK then store the new session key
				if(loginResult.bLoggedIn)
				{
					// Written only after a successful new login, so the file holds the newest
					// working key for the persistent-key mode.
					WriteSessionKey(loginResult.sessionKey); 
				}

				// A wrong-session-key failure counts as KO only after the first iteration and only
				// when forceReLoginAtEachLoop is not "false". For example, iteration 2 with "true"
				// counts it, while iteration 2 with "false" does not.
				if ( iteration > 1 && !"false".contentEquals(forceReLoginAtEachLoop))
				{
					nbRequestNOK++;
				}
			}
			else
			{
				// Other failures are not counted in the first iteration. From iteration 2 on, each
				// one adds to nbRequestNOK.
				if ( iteration > 1 )
				{
					nbRequestNOK++;
				}
			}
		}
		else
		{
			// Success is counted in every iteration, including the first.
			bResultOK = true;
			nbRequestOK++;
			msg = "*** SUCCESSFUL " + requestName + " ***\n";
			setConnectionColor(Color.green);
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
		}
		msg = "Nb requests = " + nbRequests + " nb OK= " + nbRequestOK + " nb KO= "+ nbRequestNOK;
		ETS_API_Globals.guiWindowDebug.AddText(msg+ "\n");
		ETS_API_Globals.guiWindowRequestsOverview.AddText(msg );
		appLog.logger.info(msg );
		return bResultOK;
	}


    // ----------------------------------------- REQUEST METHODS --------------------------------------------- 

	/**
     * @param userName
     * @param loginResult
     * @param areaName
     * @throws Exception 
     */
    public Area retrieveAreaInformation(String userName, LoginResult loginResult, String areaName) throws Exception
    {
        // Returned as is when the request fails or parsing throws, so callers get a default Area
        // with only its constructor values and never null.
        Area area = new Area();
        
        requestXml = buildRetrieveAreaInformationXml(userName, loginResult.sessionKey, areaName);
        msg = "Retrieve Area Info = " + requestXml;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );

        response = postRequest(apiURL, requestXml, "RetrieveAreaInformation", "RetrieveAreaInformation" );
        msg = "RetrieveAreaInformation response = " + response;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );

        // test the response state: Success or Failure
        try {
            // Parsing runs only on "ACK". The area name comes from the argument, not from the
            // response.
            if (processResponseState("RetrieveAreaInformation", response,iteration))
            {
                area = parseAreaInformation(areaName, response);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        
        return area;
    }
    
    /**
     * @param userName
     * @param loginResult
     * @param areaSetList
     * @throws Exception 
     */
    public void retrieveTradableAreaSetInformation(String userName, LoginResult loginResult, AreaSetList areaSetList) throws Exception
    {
        // On "ACK", the area sets in the response are added to the areaSetList field. A failure
        // leaves the list as it was.
        requestXml = buildRetrieveTradableAreaSetInformationXml(userName, loginResult.sessionKey);
        msg = "Retrieve Area Set Info = " + requestXml;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );

        response = postRequest(apiURL, requestXml, "RetrieveTradableAreaSets", "RetrieveTradableAreaSets");
        msg = "RetrieveTradableAreaSets response = " + response;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );

        // test the response state: Success or Failure
        try {
            if (processResponseState("RetrieveTradableAreaSets", response,iteration))
            {
                
                parseTradableAreaSets(response, areaSetList);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends RetrieveOrders for one area, portfolio and delivery day. The response is only checked
     * through processResponseState and is not parsed. i and randomNbOfRequestItr only form the
     * label, so i = 1 with 2 gives "#1/1".
     */
    public void retrieveOrders(String userName, LoginResult loginResult, int i, int randomNbOfRequestItr, String areaName, String portfolio, String deliveryDay) throws Exception
    {
        
        requestXml = buildRetrieveOrdersXml(userName, loginResult.sessionKey, areaName, portfolio, deliveryDay);
        msg = "Retrieve Orders = " + requestXml;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );
        
        String text = "#" + i+"/"+(randomNbOfRequestItr-1);
        response = postRequest(apiURL, requestXml, "RetrieveOrders", text);
        msg = "RetrieveOrders response = " + response;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );

        // test the response state: Success or Failure
        try {
            if (processResponseState("RetrieveOrders", response,iteration))
            {
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }        
    }
    
    /**
     * @param userName
     * @param loginResult
     * @param i
     * @param randomNbOfRequestItr
     * @throws Exception
     */
    public boolean RetrieveAreaPortfolioInformation(String userName, LoginResult loginResult,
            int i, int randomNbOfRequestItr) throws Exception
    {
        // Returns the processResponseState result so that the caller can retry. On "ACK", the
        // parser clears and refills assignedPortfolioAreaList.
        boolean bResult = false;
        
        requestXml = buildRetrieveAreaPortfolioInformationXml(userName, loginResult.sessionKey);
        msg = "Retrieve Area Portfolio Info = " + requestXml;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );
        
        String text = "#" + i+"/"+(randomNbOfRequestItr-1);
        response = postRequest(apiURL, requestXml, "RetrieveAreaPortfolioInformation", text);
        msg = "RetrieveAreaPortfolioInformation response = " + response;
        ETS_API_Globals.guiWindowDebug.AddText(msg);
        appLog.logger.info(msg );

        // test the response state: Success or Failure
        try {
            bResult = processResponseState("RetrieveAreaPortfolioInformation", response,iteration);
            if (bResult)
            {
                parseRetrieveAreaPortfolioInformationXMLResponse(response);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return bResult;
    }

	// ============================================ Utility methods
	// ========================================================

	/**
	 * @param apiurl
	 * @throws KeyManagementException
	 * @throws UnrecoverableKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws AccessException
	 */
	private void certificateAuthenticationHTTPSConnection(String apiurl) throws KeyManagementException,
			UnrecoverableKeyException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
			IOException, AccessException
	{
		// The same password unlocks both the keystore file and the private key inside it, so the
		// configured certPassword must fit both.
		char[] password = certPassword.toCharArray();
	    KeyStore keystore = loadKeystore(certificate, password);
	    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
	    kmf.init(keystore, password);

	    SSLContext sc;
	    // kmf supplies the client certificate, and passing null trust managers makes the context
	    // check the server certificate against the JVM's default trust store.
	    sc = SSLContext.getInstance("SSL");
	    // client certificate from the keystore, server certificate checked with the default trust store
	    sc.init(kmf.getKeyManagers(), null, new SecureRandom());

	    // Sets the socket factory for every HttpsURLConnection created afterwards, which is how
	    // postRequest presents the client certificate without any setup of its own. This must run
	    // before the first request.
	    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * @param filePath
	 * @param password
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws IOException
	 * @throws KeyStoreException
	 */
	private KeyStore loadKeystore(String filePath, char[] password) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException
	{
		// The keystore is read with the JVM default type, so the certificate file must be in that
		// format. A missing file throws FileNotFoundException, which the constructor catches and
		// reports as a connection failure.
		FileInputStream is = new FileInputStream(new File(filePath));
	    KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
	    keystore.load(is, password);
	    return keystore;
	}

	// builds a parser that rejects DOCTYPE declarations so that no external entities are resolved
	private static DocumentBuilder newDocumentBuilder(DocumentBuilderFactory factory) throws ParserConfigurationException
	{
		// Setting the feature on the factory before newDocumentBuilder() makes the resulting
		// parser throw SAXException when a document contains a DOCTYPE, and each caller catches
		// that exception.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}

	// escapes a value inserted into a request so that it cannot alter the XML structure
	private static String escapeXml(String value)
	{
		// & is replaced first so that the ampersands added by the later replacements are not
		// escaped twice: a<b&c becomes a&lt;b&amp;c. String.valueOf turns a null value into the
		// text null.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	// This method retrieves user Session Key from the login answer
	/**
	 * @param response
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private String getSessionKey(String response) throws ParserConfigurationException, SAXException, IOException
	{
		// Unlike getTagValue, a response without ns:sessionKey makes item(0) return null, and
		// getTextContent() then throws NullPointerException to the caller.
		DocumentBuilder builder = newDocumentBuilder(DocumentBuilderFactory.newInstance());
		InputSource src = new InputSource();
		src.setCharacterStream(new StringReader(response));
		Document doc = builder.parse(src);
		// The factory is not namespace-aware by default, so the tag name is matched as written,
		// prefix included.
		String userSessionKey = doc.getElementsByTagName("ns:sessionKey").item(0).getTextContent();
		return userSessionKey;
	}

	// This method parses the xml document for the tag name passed as parameter (returns an empty string if the tag is missing or the document cannot be parsed).
	/**
	 * @param response
	 * @param xmlTagName
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private String getTagValue(String response, String xmlTagName) throws ParserConfigurationException, SAXException, IOException
	{
		String sValue ="";
		try
		{
			DocumentBuilder builder = newDocumentBuilder(DocumentBuilderFactory.newInstance());
			InputSource src = new InputSource();
			src.setCharacterStream(new StringReader(response));
			try
			{
				Document doc = builder.parse(src);
				// getTextContent() joins the text of all descendants. A missing tag makes item(0)
				// null, and the resulting exception lands in the inner catch, leaving sValue as
				// "".
				sValue = doc.getElementsByTagName(xmlTagName).item(0).getTextContent();
			}
			catch (Exception e)
			{
				ETS_API_Globals.guiWindowDebug.AddText("getTagValue: Error when paring the response : "+ e.toString());
			}
		}
		catch (Exception e)
		{
			// The outer catch handles failures while building the parser and prints them to the
			// console, whereas parse and lookup errors go to the debug window.
			System.out.println("error in getTagValue: " + xmlTagName + " in response : " + response + e.getStackTrace());
		}
		return sValue;
	}

	/**
	 * @param result
	 * @param fileName
	 * @param path
	 * @return
	 */
	private boolean exportApiResponse(String result, String fileName, String path)
	{
		// Parses the response and writes it back out as an XML file at path + fileName. Failures
		// are printed, and the result is true in either case.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder builder = newDocumentBuilder(factory);
			Document document = builder.parse(new InputSource(new StringReader(result)));
			TransformerFactory tranFactory = TransformerFactory.newInstance();
		    Transformer aTransformer = tranFactory.newTransformer();
		    Source src = new DOMSource(document);
		    // path and fileName are joined without a separator, so path has to end with one:
		    // "out/" and "a.xml" give out/a.xml, while "out" gives outa.xml.
		    Result dest = new StreamResult(new File(path + fileName));
		    aTransformer.transform(src, dest);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * @param apiurl
	 * @param requestXml
	 * @param soapAction
	 * @param text
	 * @return
	 * @throws IOException
	 */
	private String postRequest(String apiurl, String requestXml, String soapAction, String text) throws IOException
	
	{
		// Sends one SOAP POST and returns the body as text, taken from the error stream when the
		// status is outside 200 to 300, so callers check the state in the XML themselves. It also
		// logs the request and response to requestResponseList and the overview window.
		controlBoardFrame.AddText("Trying to sending request: " + soapAction, controlBoardFrame.textAreaConnection);
		
		String nonASCIIchars = "\u00e2\u00e4\u00f1";


		// Counted before the send, so a request that later throws still counts in nbRequests.
		nbRequests++;

		// Quoting and the non-ASCII wrapping change soapAction before the later name checks. With
		// quotes on, KeepAlive becomes "KeepAlive" in quotes, which no longer equals KeepAlive, so
		// its response is logged; contains("EstablishConnection") still matches a wrapped name.
		if ("true".contentEquals(soapActionWithQuotes))
			soapAction = "\"" + soapAction + "\"";

		// When this option is "true", the fixed non-ASCII string is placed before and after the
		// action name, so the header carries characters outside ASCII.
		if ("true".contentEquals(soapActionWithNonASCIIChar))
			soapAction = nonASCIIchars+soapAction+nonASCIIchars;

		try
		{
			// log the request
			clientRequestSendingTm_Long = System.nanoTime();
			// For requests other than login, the logged session key is read from the request's
			// urn:sessionKey. Login requests carry none, hence N/A.
			String requestSessionKey="";
			if (soapAction.contains("EstablishConnection"))
				requestSessionKey = "N/A";
			else
				requestSessionKey = getTagValue(requestXml, "urn:sessionKey");
			
			// Failures while logging are printed and shown, but they do not stop the send.
			requestResponseList.AddRequestResponse("REQUEST", "", "N/A", "N/A", soapAction, "Sent", requestXml, "soapAction=" +soapAction, true, "", requestSessionKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			controlBoardFrame.AddText(e.getMessage(), controlBoardFrame.textAreaConnection);
		}

		// A new connection is opened for each request. With the connect timeout set, an
		// unreachable host fails after about 5 seconds, and the exception reaches the caller.
		URL obj = new URL(apiurl);
		HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
		con.setConnectTimeout(TIME_OUT); // set timeout to 5 seconds

		//add reuqest header
		con.setRequestMethod("POST");
		// The body is declared as UTF-8 XML, and the action name, possibly quoted or wrapped, goes
		// into the SOAPAction header.
		con.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		con.setRequestProperty("SOAPAction", soapAction);
		
		ETS_API_Globals.guiWindowRequestsOverview.AddText("soapAction=" +soapAction + " " + text);

		con.setDoOutput(true);
		// setDoOutput(true) must come before getOutputStream(), which opens the connection and
		// commits the headers set above.
		DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
		outputStream.write(requestXml.getBytes());

		// Send post request
		InputStream in =null;
		// getResponseCode() sends the request and waits for the status. Codes 200 to 300 read the
		// normal stream, and anything else, such as 500, reads the error stream, so an error body
		// is still returned to the caller.
		if( con.getResponseCode() >= 200 && con.getResponseCode() <= 300)
			in = con.getInputStream(); // No error
		else
			in = con.getErrorStream(); // error

		// The \A delimiter matches only at the start of input, so the Scanner returns the whole
		// stream as one token, and an empty body gives "".
		Scanner s = new Scanner(in).useDelimiter("\\A");
		String xmlResponse = s.hasNext() ? s.next() : "";

		System.out.println(soapAction + " XML Response = " + xmlResponse);

		// Keep-alive responses are not added to requestResponseList.
		if (!soapAction.contentEquals("KeepAlive"))
		{
			// log the response
			try
			{
				// The response session key is read from ns:sessionKey for login replies and from
				// urn:sessionKey for all other replies.
				Long clientResponseReceptionTm_Long = System.nanoTime();
				String responseSessionKey="";
				if (soapAction.contains("EstablishConnection"))
					responseSessionKey = getTagValue(xmlResponse, "ns:sessionKey");
				else
					responseSessionKey = getTagValue(xmlResponse, "urn:sessionKey");
				
				// Round trip in seconds with three decimals: a difference of 1234567890 ns gives
				// 1.235 sec. The decimal mark follows the default locale.
				String sClientRTT = (String.format("%.3f",(double)(clientResponseReceptionTm_Long-clientRequestSendingTm_Long)/1000000000) + " sec");
				String responseState = getTagValue(xmlResponse, "ns:state");
				// A missing or unreadable state is shown as ??? instead of an empty cell.
				if ("".contentEquals(responseState))
					responseState = "???";
				requestResponseList.AddRequestResponse  ("RESPONSE", "", "N/A", "N/A", soapAction, responseState, xmlResponse, "soapAction=" +soapAction, false, sClientRTT, responseSessionKey);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The body is returned as received, even when the status was an error.
		return xmlResponse;	
	
	}

	/**
	 * @return
	 */
	private String buildKeepAliveRequestXml()
	{
		// Keep-alive carries no session header, only an empty urn:KeepAlive body.
		String keepAlive = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header/>"
				+ "<soapenv:Body><urn:KeepAlive></urn:KeepAlive></soapenv:Body>"
				+ "</soapenv:Envelope>";
		return keepAlive;
	}

	/**
	 * @param uname
	 * @param pwd
	 * @return
	 */
	private String buildLoginRequestXml(String uname, String pwd)
	{
		// Both values are escaped, so a password containing < or & stays as text inside its
		// element. The child elements have no urn prefix, unlike the session headers.
		String establishConnection = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">" 
				+ "<soapenv:Header/>" 
				+ "<soapenv:Body><urn:EstablishConnection>" 
				+ "<userLoginName>" + escapeXml(uname) + "</userLoginName>" 
				+ "<password>" + escapeXml(pwd) + "</password>" 
				+ "</urn:EstablishConnection>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return establishConnection;
	}
	
	/**
	 * @param uname
	 * @param sessionKey
	 * @return
	 */
	private String buildLogoutRequestXml(String uname, String sessionKey)
	{
		// Like the other session requests, the header holds the user name and session key plus an
		// asynchronous response header with the fixed values 1.
		String logOut = ""
				+ "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header>" + "<urn:SessionToken>" + "<urn:userLoginName>" + escapeXml(uname) + "</urn:userLoginName>"
				+ "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
				+ "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
				+ "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" + "</soapenv:Header>"
				+ "<soapenv:Body>" + "<urn:Logout/>" + "</soapenv:Body>" + "</soapenv:Envelope>";
		return logOut;
	}
	
	/**
	 * @param userName
	 * @param sessionKey
	 * @return
	 */
	private String buildRetrieveAreaPortfolioInformationXml(String userName, String sessionKey)
	{
		// Sends an empty ResponseLimitationHeader and an empty AreaPortfolioInformationQuery, so
		// no limit and no query fields are given.
		String retrieve = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header>" 
				+ "<urn:ResponseLimitationHeader></urn:ResponseLimitationHeader>"
				+ "<urn:SessionToken>" + "<urn:userLoginName>" +  escapeXml(userName) + "</urn:userLoginName>"
				+ "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
				+ "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
				+ "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" 
				+ "</soapenv:Header>"
				+ "<soapenv:Body>"
				+ "<urn:RetrieveAreaPortfolioInformation>"
				+ "<urn:AreaPortfolioInformationQuery>"
				+ "</urn:AreaPortfolioInformationQuery>"
				+ "</urn:RetrieveAreaPortfolioInformation>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return retrieve;
	}
	
	/**
	 * @param userName
	 * @param sessionKey
	 * @param areaName
	 * @return
	 */
	private String buildRetrieveAreaInformationXml(String userName, String sessionKey, String areaName)
	{
		// Same header blocks as the portfolio request. Only the body differs, naming one area in
		// urn:AreaName.
		String retrieve = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header>" 
				+ "<urn:ResponseLimitationHeader></urn:ResponseLimitationHeader>"
				+ "<urn:SessionToken>" + "<urn:userLoginName>" +  escapeXml(userName) + "</urn:userLoginName>"
				+ "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
				+ "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
				+ "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" 
				+ "</soapenv:Header>"
				+ "<soapenv:Body>"
				+ "<urn:RetrieveAreaInformation>"
				+ "<urn:AreaName>" + escapeXml(areaName) + "</urn:AreaName>"
				+ "</urn:RetrieveAreaInformation>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return retrieve;
	}
	
	/**
	 * @param userName
	 * @param sessionKey
	 * @return
	 */
	private String buildRetrieveTradableAreaSetInformationXml(String userName, String sessionKey)
	{
		// The body holds only an empty RetrieveTradableAreaSets element. Its reply is read by
		// parseTradableAreaSets.
		String retrieve = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header>" 
				+ "<urn:ResponseLimitationHeader></urn:ResponseLimitationHeader>"
				+ "<urn:SessionToken>" + "<urn:userLoginName>" +  escapeXml(userName) + "</urn:userLoginName>"
				+ "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
				+ "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
				+ "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" 
				+ "</soapenv:Header>"
				+ "<soapenv:Body>"
				+ "<urn:RetrieveTradableAreaSets>"
				+ "</urn:RetrieveTradableAreaSets>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return retrieve;
	}
	   
    
    /**
     * @param userName
     * @param sessionKey
     * @param areaName
     * @param portfolio
     * @param deliveryDay
     * @return
     */
    private String buildRetrieveOrdersXml(String userName, String sessionKey, String areaName, String portfolio, String deliveryDay)
    {
        // The order identifier is the area, the portfolio and the delivery day, each escaped.
        // deliveryDay is the year-month-day text that the caller formats.
        String retrieve = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
                + "<soapenv:Header>" 
                + "<urn:ResponseLimitationHeader></urn:ResponseLimitationHeader>"
                + "<urn:SessionToken>" + "<urn:userLoginName>" +  escapeXml(userName) + "</urn:userLoginName>"
                + "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
                + "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
                + "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" 
                + "</soapenv:Header>"
                + "<soapenv:Body>"
                + "<urn:RetrieveOrders>"
                + "<urn:OrderIdentifier>"
                + "<urn:area>" + escapeXml(areaName) + "</urn:area>"
                + "<urn:portfolio>" + escapeXml(portfolio) + "</urn:portfolio>"
                + "<urn:deliveryDay>" + escapeXml(deliveryDay) + "</urn:deliveryDay>"
                + "</urn:OrderIdentifier>"
                + "</urn:RetrieveOrders>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";
        return retrieve;
    }
    
    /**
     * @param userName
     * @param sessionKey
     * @param areaName
     * @param portfolio
     * @param deliveryDay
     * @return
     */
    private String buildLinearOrderEntryXml(String userName, String sessionKey, String areaName, String portfolio, String deliveryDay)
    {
        String retrieve = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
                + "<soapenv:Header>" 
                + "<urn:ResponseLimitationHeader></urn:ResponseLimitationHeader>"
                + "<urn:SessionToken>" + "<urn:userLoginName>" +  escapeXml(userName) + "</urn:userLoginName>"
                + "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
                + "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
                + "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" 
                + "</soapenv:Header>"
                + "<soapenv:Body>"
                + "<urn:RetrieveOrders>"
                + "<urn:OrderIdentifier>"
                + "<urn:area>" + escapeXml(areaName) + "</urn:area>"
                + "<urn:portfolio>" + escapeXml(portfolio) + "</urn:portfolio>"
                + "<urn:deliveryDay>" + escapeXml(deliveryDay) + "</urn:deliveryDay>"
                + "</urn:OrderIdentifier>"
                + "</urn:RetrieveOrders>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";
        return retrieve;
    }
    
	/**
	 * @param sessionKey
	 * @param userName
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	private String buildUpdatePwdRequestXml(String sessionKey, String userName, String oldPwd, String newPwd)
	{
        // The new password comes before the old one in the body, both escaped, and the session
        // header identifies the logged-in user.
        String updatePwdReq = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
                + "<soapenv:Header>"
                + "<urn:SessionToken>"
                + "<urn:userLoginName>" + escapeXml(userName) + "</urn:userLoginName>"
                + "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>"
                + "</urn:SessionToken>"
                + "<urn:AsynchronousResponseHeader>"
                + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
                + "<urn:responseToken>1</urn:responseToken>"
                + "</urn:AsynchronousResponseHeader>"
                + "</soapenv:Header>"
                
                + "<soapenv:Body>"
                + "<urn:UpdatePassword>"
                + "<newPassword>" + escapeXml(newPwd) + "</newPassword>"
                + "<oldPassword>" + escapeXml(oldPwd) + "</oldPassword>"
                + "</urn:UpdatePassword>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";
		return updatePwdReq;
	}
	
    /**
     * @param userName
     * @return
     */
    private String buildResetPasswordRequestActivationCodeRequestXml(String userName)
    {
        // The password reset requests carry no SessionToken, so they need no session key.
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
                + "<soapenv:Header>"
                + "<urn:AsynchronousResponseHeader>"
                + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
                + "<urn:responseToken>1</urn:responseToken>"
                + "</urn:AsynchronousResponseHeader>"
                + "</soapenv:Header>"
                
                + "<soapenv:Body>"
                + "<urn:ResetPasswordRequestActivationCode>"
                + "<Username>" + escapeXml(userName) + "</Username>"
                + "</urn:ResetPasswordRequestActivationCode>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";
        return request;
    }
    
    /**
     * @param userName
     * @param activationCode
     * @param newPwd
     * @return
     */
    private String buildResetPwdRequestXml(String userName, String activationCode, String newPwd)
    {
        // Second reset step: the activation code obtained by the activation code request is sent
        // here together with the new password.
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
                + "<soapenv:Header>"
                + "<urn:AsynchronousResponseHeader>"
                + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
                + "<urn:responseToken>1</urn:responseToken>"
                + "</urn:AsynchronousResponseHeader>"
                + "</soapenv:Header>"
                
                + "<soapenv:Body>"
                + "<urn:ResetPassword>"
                + "<LoginName>" + escapeXml(userName) + "</LoginName>"
                + "<ActivationCode>" + escapeXml(activationCode) + "</ActivationCode>"
                + "<Password>" + escapeXml(newPwd) + "</Password>"
                + "</urn:ResetPassword>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";
        return request;
    }
    
	/**
	 * @param userName
	 * @param sessionKey
	 * @param area
	 * @param deliveryDay (yyyy-MM-dd)
	 * @return
	 */
	private String buildMarketResultsRequestXml(String userName, String sessionKey, String area, String deliveryDay)
	{
		// Asks for results 1 to 100 with a result size of 100. The auction is identified by its
		// date in year-month-day form.
		String marketResultsReq = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header>"
				
				+ "<urn:ResponseLimitationHeader>"
				+ "<urn:range>"
				+ "<urn:from>1</urn:from>"
				+ "<urn:to>100</urn:to>"
				+ "</urn:range>"
				+ "<urn:resultSize>100</urn:resultSize>"
				+ "</urn:ResponseLimitationHeader>"
				
				+ "<urn:SessionToken>"
				+ "<urn:userLoginName>" + escapeXml(userName) + "</urn:userLoginName>"
				+ "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>"
				+ "</urn:SessionToken>"
				+ "<urn:AsynchronousResponseHeader>"
				+ "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
				+ "<urn:responseToken>1</urn:responseToken>"
				+ "</urn:AsynchronousResponseHeader>"
				+ "</soapenv:Header>"
				
				+ "<soapenv:Body>"
				+ "<urn:RetrieveMarketResultsFor>"
				+ "<MarketResultIdentifier>"
				+ "<urn:area>" + escapeXml(area) + "</urn:area>"
				
				+ "<urn:auctionIdentification>"
				+ "<urn:AuctionDate>" + escapeXml(deliveryDay) + "</urn:AuctionDate>"
				+ "</urn:auctionIdentification>"

				+ "</MarketResultIdentifier>"

				+ "</urn:RetrieveMarketResultsFor>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return marketResultsReq;
	}
    
    
    /**
     * @param userName
     * @param sessionKey
     * @param auctionDate (yyyy-MM-dd)
     * @param memberName
     * @param areaSet
     * @return
     */
    private String buildRetrieveTradesReportForXml(String userName, String sessionKey, String auctionDate, String memberName, String areaSet)
    {
        // The Index, TradeArea and Curve attributes are all "true". One request covers one auction
        // date, one member name and one area set.
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
                + "<soapenv:Header>" 
                
                + "<urn:ResponseLimitationHeader></urn:ResponseLimitationHeader>"
                
                + "<urn:SessionToken>" + "<urn:userLoginName>" +  escapeXml(userName) + "</urn:userLoginName>"
                + "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>" + "</urn:SessionToken>"
                
                + "<urn:AsynchronousResponseHeader>" + "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
                + "<urn:responseToken>1</urn:responseToken>" + "</urn:AsynchronousResponseHeader>" 
                
                + "</soapenv:Header>"
                
                + "<soapenv:Body>"
                + "<urn:RetrieveTradesReportFor>"
                + "<urn:TradeReportOptions Index=\"true\" TradeArea=\"true\" Curve=\"true\">"

                + "<urn:auctionIdentification>"
                + "<urn:AuctionDate>" + escapeXml(auctionDate) + "</urn:AuctionDate>"
                + "</urn:auctionIdentification>"
                + "<urn:MemberName>" + escapeXml(memberName) + "</urn:MemberName>"
                + "<urn:AreaSet>" + escapeXml(areaSet) + "</urn:AreaSet>"
                
                + "</urn:TradeReportOptions>"
                + "</urn:RetrieveTradesReportFor>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";
        return request;
    }
    
	/**
	 * @param userName
	 * @param sessionKey
	 * @param areaName
	 * @return
	 */
	private String buildRetrieveAuctionInformationRequestXml(String userName, String sessionKey, String areaName)
	{
		// resultSize 1 and NumberOfAuctions 1 ask for a single auction for the area. The spaces
		// before some tags are sent as whitespace text.
		String sAuctionInformationReq = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:openaccess\">"
				+ "<soapenv:Header>"
				
				+ "<urn:ResponseLimitationHeader>"
				+ "<urn:resultSize>1</urn:resultSize>"
				+ "</urn:ResponseLimitationHeader>"

				+ "<urn:SessionToken>"
				+ "<urn:userLoginName>" + escapeXml(userName) + "</urn:userLoginName>"
				+ "<urn:sessionKey>" + escapeXml(sessionKey) + "</urn:sessionKey>"
				+ "</urn:SessionToken>"
				+ "<urn:AsynchronousResponseHeader>"
				+ "<urn:asynchronousResponse>1</urn:asynchronousResponse>"
				+ "<urn:responseToken>1</urn:responseToken>"
				+ "</urn:AsynchronousResponseHeader>"
				+ "</soapenv:Header>"
				
				+ "<soapenv:Body>"
				
				+ "<urn:RetrieveAuctionInformation>"
				+ " <urn:AuctionInformationQuery>" 
				+ " <urn:Area>" + escapeXml(areaName) + "</urn:Area>"
				+ "<urn:NumberOfAuctions>1</urn:NumberOfAuctions>"
				+ " </urn:AuctionInformationQuery>"
				+ "</urn:RetrieveAuctionInformation>"
				
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		return sAuctionInformationReq;
	}	

	public String BuildListOfAreas()
	{
		String sAreasList = "";

		// Fixed fragment of urn:Area elements, one per area name, with no enclosing query element.
		// The text is constant and is not escaped.
		sAreasList = " <urn:Area>GB-NG</urn:Area> <urn:Area>GB-NG-30min</urn:Area> <urn:Area>GB-NG-IDA1</urn:Area> <urn:Area>GB-NG-IDA2</urn:Area>"
				+ "<urn:Area>DE-ENBW</urn:Area> <urn:Area>DE-ENBW-15min</urn:Area> <urn:Area>DE-50HZ</urn:Area> <urn:Area>DE-50HZ-15min</urn:Area> <urn:Area>DE-AMP</urn:Area> <urn:Area>DE-AMP-15min</urn:Area> <urn:Area>DE-TPS</urn:Area> <urn:Area>DE-TPS-15min</urn:Area> <urn:Area>AT-APG</urn:Area> <urn:Area>AT-APG-15min</urn:Area>"
				+ " <urn:Area>NL-TENNETNL</urn:Area> <urn:Area>NL-TENNETNL-15min</urn:Area> <urn:Area>FR-RTE</urn:Area> <urn:Area>FR-RTE-30min</urn:Area> <urn:Area>NO1-STATNETT</urn:Area> <urn:Area>NO2-STATNETT</urn:Area> <urn:Area>NO3-STATNETT</urn:Area>"
				+ " <urn:Area>NO4-STATNETT</urn:Area> <urn:Area>NO5-STATNETT</urn:Area> <urn:Area>FI-FINGRID</urn:Area> <urn:Area>BE-ELIA</urn:Area> <urn:Area>BE-ELIA-15min</urn:Area> <urn:Area>DK1-ENDK</urn:Area> <urn:Area>DK2-ENDK</urn:Area>"
				+ " <urn:Area>SE1-SVK</urn:Area> <urn:Area>SE2-SVK</urn:Area> <urn:Area>SE3-SVK</urn:Area> <urn:Area>SE4-SVK</urn:Area> <urn:Area>PL-PSE</urn:Area> <urn:Area>CH-SGD</urn:Area> <urn:Area>CH-SGD-IDA1</urn:Area> <urn:Area>CH-SGD-IDA2</urn:Area>"
				;
		return sAreasList;
	}

	public void pause(int milliseconds) throws InterruptedException
	{
		ETS_API_Globals.guiWindowDebug.AddText("");
		// Integer division drops the fraction, so 100 ms is shown as 0 seconds and 30000 ms as 30.
		ETS_API_Globals.guiWindowDebug.AddText("Pause: "+milliseconds/1000+" seconds...");
		Thread.sleep(milliseconds);
		ETS_API_Globals.guiWindowDebug.AddText("");
	}

	/**
	 * Sends a keep-alive with the current postRequest options. postRequest does not add keep-alive
	 * responses to the request list.
	 */
	public boolean KeepAlive() throws IOException, ParserConfigurationException, SAXException
	{
		boolean bSuccessfulKeepAlive = false;

		requestXml = buildKeepAliveRequestXml();
		
		ETS_API_Globals.guiWindowDebug.AddText("Keep Alive request = " + requestXml);
		ETS_API_Globals.guiWindowDebug.AddText("Sending request");

		response = postRequest(apiURL, requestXml, "KeepAlive", "");
		ETS_API_Globals.guiWindowDebug.AddText("KeepAlive response = " + response);

		// the response state is not checked
		bSuccessfulKeepAlive = true;
		return bSuccessfulKeepAlive;
	}

	/**
	 * @param iteration
	 * @return
	 * @throws InterruptedException 
	 */
	public LoginResult login(int iteration) throws IOException, ParserConfigurationException, SAXException, InterruptedException 
	{
		
		// Assigns the field as well as returning it, so methods that read loginResult see the new
		// session at once, including a failed one with bLoggedIn false.
		loginResult = new LoginResult();
		String responseErrorId;
		String responseErrorText;
		loginResult.bLoggedIn = false;

		String requestXml = buildLoginRequestXml(userName, password);
		
		// The request is built a second time with asterisks in place of the password for display
		// and logging only. The requestXml built above is what is sent.
		msg = "App loop #" + iteration + " : Login request : " + buildLoginRequestXml(userName, "********");
		controlBoardFrame.AddText(msg, controlBoardFrame.textAreaConnection);
		appLog.logger.info(msg);
		
		String response = postRequest(apiURL, requestXml, "EstablishConnection", "");
		ETS_API_Globals.guiWindowDebug.AddText("response = " + response);

		// The key is read before the state is checked, so a failed login keeps whatever
		// ns:sessionKey text the reply held, or "" if it has none.
		loginResult.sessionKey = getTagValue(response, "ns:sessionKey");

		// Test response Status (Success if "ACK")
		String responseState = getTagValue(response, "ns:state");

		ETS_API_Globals.guiWindowDebug.AddText("responseState = " + responseState + " ; sessionKey = " + loginResult.sessionKey);

		// Any state other than "ACK", including "" from an unreadable reply, is a failed login.
		// bLoggedIn stays false, and the counters, windows and control board are updated.
		if (!"ACK".contentEquals(responseState))
		{	
			// Login failures are counted in every iteration, unlike the check in
			// processResponseState.
			nbRequestNOK++;
			loginResult.bLoggedIn = false;
			responseErrorId = getTagValue(response, "ns:errorId");
			responseErrorText = getTagValue(response, "ns:errorText");
			msg = "!!! LOGIN FAILURE !!!  Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'" 
					+ " Response = " + response;
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			ETS_API_Globals.guiWindowRequestsOverview.AddText(msg);
			controlBoardFrame.AddText(msg, controlBoardFrame.textAreaConnection);
			appLog.logger.info(msg );
			
			ETS_API_Globals.guiWindowRequestsOverview.AddText("Loop #"+iteration+": requests = " + nbRequests + " nb OK= " + nbRequestOK + " nb KO= "+ nbRequestNOK);
			controlBoardFrame.LoggedOut();
			
		}
		else
		{
			nbRequestOK++;
			loginResult.bLoggedIn = true;
			msg = "Loop #"+iteration+": *** SUCCESSFUL LOGIN ***";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			ETS_API_Globals.guiWindowRequestsOverview.AddText(msg);
			controlBoardFrame.AddText(msg, controlBoardFrame.textAreaConnection);
			appLog.logger.info(msg );

			msg = "Nb requests = " + nbRequests + " nb OK= " + nbRequestOK + " nb KO= "+ nbRequestNOK;
			ETS_API_Globals.guiWindowRequestsOverview.AddText(msg);
			appLog.logger.info(msg);
			controlBoardFrame.LoggedIn("Logged in ETS API, Session Key"+loginResult.sessionKey);
			buttonsBoardFrame.updateGUI_End_Of_SessionKey();
			// One-second pause after a successful login, before the first request of the scenario
			// is sent.
			pause(1000);
			
		}
		return loginResult;
	}

	/**
	 * @param color
	 */
	public void setConnectionColor(Color color)
	{
		// Both windows are recoloured together so that they show the same connection state.
		ETS_API_Globals.guiWindowDebug.setColor(color);
		ETS_API_Globals.guiWindowRequestsOverview.setColor(color);
	}

	/**
	 * @param sessionKey
	 * @throws Exception
	 */
	public void WriteSessionKey(String sessionKey) throws Exception
	{
		try
		{
			File f = new File(FILE_SESSION_KEY_NAME);
			if (!f.exists())
			{
				f.createNewFile();
			}
			
			// FileWriter without the append flag truncates the file, so after this call the file
			// holds just the given key.
			FileWriter fileWriter = new FileWriter(FILE_SESSION_KEY_NAME);
			fileWriter.append(sessionKey);
			fileWriter.flush();
			fileWriter.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			String msg = "the " +FILE_SESSION_KEY_NAME + " file cannot be accessed : please check it is well closed.";
			ETS_API_Globals.guiWindowRequestsOverview.AddText(msg);
		}
	}
	
	/**
	 * @return
	 * @throws IOException
	 */
	public String readSessionKey() throws IOException 
	{
		String sessionKey = "";
		
		// A missing file gives "", as an empty one does: the first request is then refused and
		// the client logs in again.
		File file = new File(FILE_SESSION_KEY_NAME);
		if (!file.exists())
			return sessionKey;
		
		BufferedReader br = new BufferedReader(new FileReader(file));

        String line;
        // Only the first line is read, so a file whose first line is empty gives "".
        if((line = br.readLine()) != null)
		{
			sessionKey = line;
		}
        br.close();
        return sessionKey;
	}

	
	/**
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public boolean Logout() throws IOException, ParserConfigurationException, SAXException 
	{
		boolean bSuccessfulLogout = false;
		
		System.out.println("call Logout()");

		// Uses the session key in the loginResult field, so after a new login it logs out the
		// newer session.
		requestXml = buildLogoutRequestXml(userName, loginResult.sessionKey);
		ETS_API_Globals.guiWindowDebug.AddText("Logout request = " + requestXml);

		ETS_API_Globals.guiWindowDebug.AddText("Sending request");

		response = postRequest(apiURL, requestXml, "Logout", "");
		ETS_API_Globals.guiWindowDebug.AddText("Logout response = " + response);

		// test the response state: Success or Failure
		responseState = getTagValue(response, "ns:state");
		ETS_API_Globals.guiWindowDebug.AddText("Logout responseState = " + responseState);
		
		// Logout checks the state itself rather than through processResponseState, so a
		// wrong-session-key reply counts as KO and starts no new login.
		if (!"ACK".contentEquals(responseState))
		{	
			setConnectionColor(Color.red);
			
			nbRequestNOK++;
			responseErrorId = getTagValue(response, "ns:errorId");
			responseErrorText = getTagValue(response, "ns:errorText");
			msg = "!!! LOGOUT FAILURE !!! Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			controlBoardFrame.AddText(msg, controlBoardFrame.textAreaConnection);
			
			appLog.logger.info(msg );
		}
		else
		{
			bSuccessfulLogout= true;
			// LoggedOut() is called only on "ACK", so after a failed logout the control board is
			// not switched.
			controlBoardFrame.LoggedOut();
			
			setConnectionColor(Color.GRAY);
			nbRequestOK++;
			msg = "*** SUCCESSFUL LOGOUT ***";
			controlBoardFrame.AddText(msg, controlBoardFrame.textAreaConnection);
			
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
		}
		return bSuccessfulLogout;
	}

	/**
	 * @param newPwd
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public boolean UpdatePassword(String newPwd) throws IOException, ParserConfigurationException, SAXException, InterruptedException
	{
		// The flag is cleared first and set again only on "ACK", so the return value reports this
		// call alone.
		bPwdAlreadyChanged = false;
		String responseErrorId;
		String responseErrorText;

		// The password field is sent as the old password. After an earlier successful change in
		// this run, it already holds the changed value.
		requestXml = buildUpdatePwdRequestXml(loginResult.sessionKey, userName, password, newPwd);
		ETS_API_Globals.guiWindowDebug.AddText("Update Password request = " + requestXml);
		
		
		// The action name updatePwdReq is sent in the SOAPAction header as written.
		response = postRequest(apiURL, requestXml, "updatePwdReq", "");
		ETS_API_Globals.guiWindowDebug.AddText("updatePwdReq response = " + response);

		// test the response state: Success or Failure
		responseState = getTagValue(response, "ns:state");
		if (!"ACK".contentEquals(responseState))
		{
			responseErrorId = getTagValue(response, "ns:errorId");
			responseErrorText = getTagValue(response, "ns:errorText");
			msg = "!!! UPDATE PASSWORD FAILURE !!!  Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			JOptionPane.showMessageDialog(controlBoardFrame, msg);
			appLog.logger.info(msg );
		}
		else
		{
			bPwdAlreadyChanged = true;
			// The in-memory password and the GUI field take the new value. The message below
			// reminds the user that the configuration file still holds the old one.
			password=newPwd;
			controlBoardFrame.textField_Pwd.setText(password);
			
			// The ns:passwordInformation text, or "" when it is absent, is shown in the dialog.
			String passwordInformation = getTagValue(response, "ns:passwordInformation");
			msg = "*** PASSWORD SUCCESSFULLY UPDATED: " + passwordInformation + ". Do not forget to write your new pwd in the config file ***";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
			JOptionPane.showMessageDialog(controlBoardFrame, msg);
		}
		ETS_API_Globals.guiWindowDebug.AddText("Nb requests = " + nbRequests + " nb OK= " + nbRequestOK + " nb KO= "+ nbRequestNOK + "\n");
		ETS_API_Globals.guiWindowRequestsOverview.AddText("Nb requests = " + nbRequests + " nb OK= " + nbRequestOK + " nb KO= "+ nbRequestNOK);

		// Pauses one second whatever the outcome. The JOptionPane dialogs above are modal, so this
		// method waits until they are dismissed.
		pause(1000);
		return bPwdAlreadyChanged;
	}

    /**
     * @param userName
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public void RequestPasswordActivationCode(String userName) throws IOException, ParserConfigurationException, SAXException
    {
        String responseErrorId;
        String responseErrorText;

        // First step of a password reset: requests an activation code for this user without any
        // session.
        requestXml = buildResetPasswordRequestActivationCodeRequestXml(userName);

        response = postRequest(apiURL, requestXml, "ResetPasswordRequestActivationCode", "");
        ETS_API_Globals.guiWindowDebug.AddText("ResetPasswordRequestActivationCode response = " + response);

        // test the response state: Success or Failure
        responseState = getTagValue(response, "ns:state");
        if (!"ACK".contentEquals(responseState))
        {
            responseErrorId = getTagValue(response, "ns:errorId");
            responseErrorText = getTagValue(response, "ns:errorText");
            msg = "!!! Get Password Activation Code FAILURE !!!  Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
            ETS_API_Globals.guiWindowDebug.AddText(msg);
            JOptionPane.showMessageDialog(controlBoardFrame, msg);
            appLog.logger.info(msg );
        }
        else
        {
            // Success also sets bPwdAlreadyChanged, which stops the scenario loop's automatic
            // UpdatePassword in later iterations.
            bPwdAlreadyChanged = true;
            msg = "***Get Password Activation Code : the code (valid for 10mn) has been sent to your user email mailbox ***";
            ETS_API_Globals.guiWindowDebug.AddText(msg);
            appLog.logger.info(msg );
            JOptionPane.showMessageDialog(controlBoardFrame, msg);
        }
    }

    /**
     * @param activationCode
     * @param newPwd
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws InterruptedException
     */
    public boolean ResetPassword(String activationCode, String newPwd) throws IOException, ParserConfigurationException, SAXException, InterruptedException
    {
        // Uses the userName field rather than a parameter. On "ACK", both the in-memory password
        // and the GUI field change, as in UpdatePassword.
        bPwdAlreadyChanged = false;
        String responseErrorId;
        String responseErrorText;

        requestXml = buildResetPwdRequestXml(userName, activationCode, newPwd);
        ETS_API_Globals.guiWindowDebug.AddText("Reset Password = " + requestXml);
        // The action name Reset Password contains a space and is sent as written.
        response = postRequest(apiURL, requestXml, "Reset Password", "");
        ETS_API_Globals.guiWindowDebug.AddText("Reset Password response = " + response);

        // test the response state: Success or Failure
        responseState = getTagValue(response, "ns:state");
        if (!"ACK".contentEquals(responseState))
        {
            responseErrorId = getTagValue(response, "ns:errorId");
            responseErrorText = getTagValue(response, "ns:errorText");
            msg = "!!! RESET PASSWORD FAILURE !!!  Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
            ETS_API_Globals.guiWindowDebug.AddText(msg);
            JOptionPane.showMessageDialog(controlBoardFrame, msg);
            appLog.logger.info(msg );
        }
        else
        {
            bPwdAlreadyChanged = true;
            password=newPwd;
            controlBoardFrame.textField_Pwd.setText(password);

            msg = "*** RESET SUCCESSFULLY RESET: Do not forget to write your new pwd in the config file ***";
            ETS_API_Globals.guiWindowDebug.AddText(msg);
            appLog.logger.info(msg );
            JOptionPane.showMessageDialog(controlBoardFrame, msg);
        }
        return bPwdAlreadyChanged;
    }
    
	// Send Market Results Query Request and return true if request is successful; return false if response is NOK
	public boolean RetrieveMarketResults(String sArea, String sDate) throws IOException, ParserConfigurationException, SAXException
	{
		// Checks the state directly instead of through processResponseState, so every failure
		// counts as KO, including in the first iteration, and a wrong session key starts no new
		// login. Success colours the windows gray and failure red.
		boolean bSuccessfulMktResults = false;

		// Reads the loginResult field, so the request uses whichever session the latest login set.
		requestXml = buildMarketResultsRequestXml(userName, loginResult.sessionKey, sArea, sDate);
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveMarketResults request = " + requestXml);
		ETS_API_Globals.guiWindowDebug.AddText("Sending request");

		response = postRequest(apiURL, requestXml, "RetrieveMarketResults", "");
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveMarketResults response = " + response);

		// test the response state: Success or Failure
		responseState = getTagValue(response, "ns:state");
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveMarketResults responseState = " + responseState);

		if (!"ACK".contentEquals(responseState))
		{
			setConnectionColor(Color.red);
			
			nbRequestNOK++;
			responseErrorId = getTagValue(response, "ns:errorId");
			responseErrorText = getTagValue(response, "ns:errorText");
			msg = "!!! RetrieveMarketResults FAILURE !!! Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
		}
		else
		{
			bSuccessfulMktResults = true;
			
			setConnectionColor(Color.GRAY);
			nbRequestOK++;
			msg = "*** SUCCESSFUL RetrieveMarketResults ***";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
		}
		return bSuccessfulMktResults;
	}
	
	/**
	 * Same check pattern as RetrieveMarketResults, but the user and session come from the
	 * parameters, so the key sent is the sessionKey of the loginResult argument.
	 */
	public boolean RetrieveTradeReport(String userName, LoginResult loginResult, String auctionDate, String memberName, String areaSet) throws IOException, ParserConfigurationException, SAXException
	{
		boolean bSuccessfulRetrieveTradeReport = false;

		requestXml = buildRetrieveTradesReportForXml(userName, loginResult.sessionKey, auctionDate, memberName, areaSet);
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveTradeReportFor request = " + requestXml);
		ETS_API_Globals.guiWindowDebug.AddText("Sending request");

		response = postRequest(apiURL, requestXml, "RetrieveTradeReportFor", "");
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveTradeReportFor response = " + response);

		// test the response state: Success or Failure
		responseState = getTagValue(response, "ns:state");
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveTradeReportFor responseState = " + responseState);

		if (!"ACK".contentEquals(responseState))
		{
			setConnectionColor(Color.red);
			
			nbRequestNOK++;
			responseErrorId = getTagValue(response, "ns:errorId");
			responseErrorText = getTagValue(response, "ns:errorText");
			msg = "!!! RetrieveTradeReportFor FAILURE !!! Error Id = '" + responseErrorId + "' Error Text = '" + responseErrorText + "'";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
		}
		else
		{
			bSuccessfulRetrieveTradeReport = true;
			
			setConnectionColor(Color.GRAY);
			nbRequestOK++;
			msg = "*** SUCCESSFUL RetrieveTradeReportFor ***";
			ETS_API_Globals.guiWindowDebug.AddText(msg);
			appLog.logger.info(msg );
		}
		return bSuccessfulRetrieveTradeReport;
	}

	// retrieves the auction information of each assigned area
	public void RetrieveAuctionInformationOfAssignedAreas()
    {
	    // Each area has its own try, so a failure for one area does not stop the requests for the
	    // others.
	    for (AssignedPortfolioArea area : assignedPortfolioAreaList.assignedPortfolioAreaList)
        {
            try {
    	    RetrieveAuctionInformation(area.areaName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
    // adds each assigned area to the area list and refreshes its GUI table
    public void buildListOfAssignedArea()
    {
        for (AssignedPortfolioArea area : assignedPortfolioAreaList.assignedPortfolioAreaList)
        {
            try 
            {
                // A new Area with only its name set is passed to areaList.AddArea together with
                // the session, and the GUI table is redrawn after every addition.
                Area areaTmp = new Area();
                areaTmp.name = area.areaName;
                areaList.AddArea(userName, loginResult, areaTmp);
                areaList.updateGUITable(controlBoardFrame.deliveryAreas_GUI_Panel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true on "ACK" and then parses the response into auctionInformationList. A wrong
     * session key is handled inside processResponseState.
     */
    public boolean RetrieveAuctionInformation(String area) throws Exception 
	{
		boolean bSuccessful = false;

		requestXml = buildRetrieveAuctionInformationRequestXml(userName, loginResult.sessionKey, area);
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveAuctionInformation request = " + requestXml);
		ETS_API_Globals.guiWindowDebug.AddText("Sending request");
		

		response = postRequest(apiURL, requestXml, "RetrieveAuctionInformation", "");
		ETS_API_Globals.guiWindowDebug.AddText("RetrieveAuctionInformation response = " + response);

		// test the response state: Success or Failure
		try {
            if (processResponseState("RetrieveAuctionInformation", response,iteration))
            {
                bSuccessful = true;
                parseRetrieveAuctionInformationXMLResponse(response);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
		
		return bSuccessful;
    }
	
	
	/**
	 * @param areaName
	 * @param response
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Area parseAreaInformation(String areaName, String response) throws ParserConfigurationException, SAXException, IOException
    {
        // read the ticks and price limits of the response into an Area object
        String priceTick = getTagValue(response, "ns:priceTick");
        // Each getTagValue call parses the whole response again. A missing tag gives "" in the
        // matching Area field instead of an error.
        String volumeTick = getTagValue(response, "ns:volumeTick");
        String minimumPrice = getTagValue(response, "ns:minimumPrice") ;
        String maximumPrice = getTagValue(response, "ns:maximumPrice");

        Area area = new Area();
        area.name = areaName;
        area.priceTick = priceTick;
        area.volumeTick = volumeTick;
        area.minimumPrice = minimumPrice;
        area.maximumPrice = maximumPrice;
        
        return area;
    }
	
	
    /**
     * @param xmlResponse
     * @param areaSetlist
     * @throws IOException 
     * @throws SAXException 
     * @throws ParserConfigurationException 
     */
    public void parseTradableAreaSets(String xmlResponse, AreaSetList areaSetlist) throws ParserConfigurationException, SAXException, IOException
    {
        System.out.println("start of parseTradableAreaSets");
        // Removing ns: from the whole text lets the lookups use plain tag names. It also removes
        // any ns: that appears inside element text.
        String cleanedXmlResponse = xmlResponse.replace("ns:", "");
        
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder builder = newDocumentBuilder(docFactory);
            // The stripped text is encoded as UTF-8 bytes for the parser.
            ByteArrayInputStream input = new ByteArrayInputStream(cleanedXmlResponse.getBytes("UTF-8"));

            Document document = null;

            try
            {
                document = builder.parse(input);
                document.getDocumentElement().normalize();
                // Each areaSetNames element becomes one AreaSet named after its text and is added
                // to the areaSetList field. The list is not cleared first, and the table is
                // redrawn after each addition.
                NodeList nodeAreaSet = document.getElementsByTagName("areaSetNames");
                System.out.println("Searching for areasets");
                if (nodeAreaSet != null && nodeAreaSet.getLength() > 0)
                {
                    for (int areaSetItr = 0; areaSetItr < nodeAreaSet.getLength(); areaSetItr++) 
                    {
                        Node currentNodeAreaSet = nodeAreaSet.item(areaSetItr);
                        String areaSetName = currentNodeAreaSet.getTextContent();
                        System.out.println("node name : "+ currentNodeAreaSet.getNodeName()+" node type "+ currentNodeAreaSet.getNodeType()+ "text Content = "+currentNodeAreaSet.getTextContent()+ ": areaSetName = "+areaSetName);
                        AreaSet areaSet = new AreaSet();
                        areaSet.name = areaSetName;
                        areaSetList.AddAreaSet(areaSet);
                        areaSetList.updateGUITable(controlBoardFrame.areaSets_GUI_Panel);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                String error = "catching error :" + e.toString();
                appLog.logger.severe(error);
            }
        } catch (ParserConfigurationException | UnsupportedEncodingException e)
        {
            // Reached when the parser cannot be built or the UTF-8 encoding fails. Errors while
            // parsing the document are caught by the inner handler and logged as severe.
            e.printStackTrace();
            msg= "ParserConfigurationException | UnsupportedEncodingException exception: "+ e;
            appLog.logger.info(msg);
        }
        
    }

	
	/**
	 *  
     * @param xmlResponse
     */
    public void parseRetrieveAreaPortfolioInformationXMLResponse(String xmlResponse)
    {
        /*
         * 	<ns:AreaPortfolioName>
	<ns:area>FR-RTE</ns:area>
	<ns:portfolio>Nominated</ns:portfolio>
	<ns:settlementCurrency>EUR</ns:settlementCurrency>
	<ns:priceTick>0.25</ns:priceTick>
	<ns:volumeTick>2.00</ns:volumeTick>
	<ns:minimumPrice>-30000.00</ns:minimumPrice>
	<ns:maximumPrice>25000.00</ns:maximumPrice>
	</ns:AreaPortfolioName>
         */

        String cleanedXmlResponse = xmlResponse.replace("ns:", "");
                
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // The list is emptied before parsing, so each response replaces the previous assignments.
        // If parsing then fails, the list stays empty or only partly filled.
        assignedPortfolioAreaList.assignedPortfolioAreaList.clear();
        try
        {
            DocumentBuilder builder = newDocumentBuilder(docFactory);
            ByteArrayInputStream input = new ByteArrayInputStream(cleanedXmlResponse.getBytes("UTF-8"));

            Document document = null;

            try
            {
                document = builder.parse(input);
                document.getDocumentElement().normalize();
                // Each Info element is one area/portfolio assignment. With the prefix stripped, a
                // tag such as ns:area is found as area.
                NodeList nodeInfo = document.getElementsByTagName("Info");
                if (nodeInfo != null && nodeInfo.getLength() > 0)
                {
                    for (int InfoItr = 0; InfoItr < nodeInfo.getLength(); InfoItr++) {
                        Node currentNodeInfo = nodeInfo.item(InfoItr);
                        if (currentNodeInfo.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element eElementInfo = (Element) currentNodeInfo;
                            String area="";
                            String portfolio="";
                            String settlementCurrency="";
                            String priceTick="";
                            String volumeTick="";
                            String minimumPrice="";
                            String maximumPrice="";
                            

                                NodeList nodeListArea = eElementInfo.getElementsByTagName("area");
                                Node nodeArea = nodeListArea.item(0); // node area
                                // Only the area tag is checked for absence. A missing portfolio,
                                // currency, tick or price tag makes getTextContent() throw
                                // NullPointerException, which the catch below logs; that Info
                                // element and all later ones are skipped, while earlier ones stay
                                // in the list.
                                if(nodeArea!=null)
                                    area = nodeArea.getTextContent();

                                NodeList nodeListPtf = eElementInfo.getElementsByTagName("portfolio");
                                Node nodePtf = nodeListPtf.item(0); // node portfolio
                                portfolio = nodePtf.getTextContent();

                                NodeList nodeListsettlementCurrency = eElementInfo.getElementsByTagName("settlementCurrency");
                                Node nodesettlementCurrency = nodeListsettlementCurrency.item(0); // node settlementCurrency
                                settlementCurrency = nodesettlementCurrency.getTextContent();

                                NodeList nodeListPriceTick = eElementInfo.getElementsByTagName("priceTick");
                                Node nodePriceTick = nodeListPriceTick.item(0); // node priceTick
                                priceTick = nodePriceTick.getTextContent();

                                NodeList nodeListVolumeTick = eElementInfo.getElementsByTagName("volumeTick");
                                Node nodeVolumeTick = nodeListVolumeTick.item(0); // node volumeTick
                                volumeTick = nodeVolumeTick.getTextContent();
                                

                                NodeList nodeListminimumPrice= eElementInfo.getElementsByTagName("minimumPrice");
                                Node nodeminimumPrice = nodeListminimumPrice.item(0); // node minimumPrice
                                minimumPrice = nodeminimumPrice.getTextContent();
                                

                                NodeList nodeListmaximumPrice= eElementInfo.getElementsByTagName("maximumPrice");
                                Node nodemaximumPrice = nodeListmaximumPrice.item(0); // node maximumPrice
                                maximumPrice = nodemaximumPrice.getTextContent();
                                

                                AssignedPortfolioArea assignedAreaPtf = new AssignedPortfolioArea();
                                assignedAreaPtf.areaName = area;
                                assignedAreaPtf.portfolioName = portfolio;
                                assignedAreaPtf.settlementCurrency = settlementCurrency;
                                assignedAreaPtf.priceTick = priceTick;
                                assignedAreaPtf.volumeTick = volumeTick;
                                assignedAreaPtf.minimumPrice = minimumPrice;
                                assignedAreaPtf.maximumPrice = maximumPrice;
                                // The assigned pairs table is redrawn after every added pair.
                                assignedPortfolioAreaList.AddAreaPortfolio(assignedAreaPtf);
                                assignedPortfolioAreaList.updateGUITable(controlBoardFrame.AssignedAreaPtfs_GUI_Panel);
                        }

                    } // end for loop for nodeInfo     
                 } // end if nodeInfo != null
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                String error = "catching error :"+e.toString();
                appLog.logger.severe(error);
            }

        } 
        catch (ParserConfigurationException | UnsupportedEncodingException e) 
        {
            e.printStackTrace();
            msg= "ParserConfigurationException | UnsupportedEncodingException exception: "+ e;
            appLog.logger.info(msg);
        }
    }
    
    
    /**
     *  
     * @param xmlResponse
     */
    public void parseRetrieveAuctionInformationXMLResponse(String xmlResponse)
    {
        /*   
             <ns:Info>
             <ns:area>GB-NG</ns:area>
             <ns:auctionName>2016-01-04 0914-15[44] MCO</ns:auctionName>
             <ns:UTCDateTime>2016-01-04 09:13:00.373000+00:00</ns:UTCDateTime>
             <ns:duration>00:01:00</ns:duration>
             <ns:orderEntryStart>2016-01-04 08:00:00+00:00</ns:orderEntryStart>
             <ns:orderEntryEnd>2016-01-04 09:13:00.000000+00:00</ns:orderEntryEnd>
             <ns:publication>00:03:00</ns:publication>
             <ns:deliveryStart>2016-01-04 09:14:00+00:00</ns:deliveryStart>
             <ns:deliveryEnd>2016-01-04 09:15:00+00:00</ns:deliveryEnd>
             </ns:Info>*/
                
        String cleanedXmlResponse = xmlResponse.replace("ns:", "");
        
        // Unlike the portfolio parser, this one does not clear auctionInformationList first and
        // null-checks every tag, so an incomplete Info element still yields an entry with "" for
        // the missing fields.
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder builder = newDocumentBuilder(docFactory);
            ByteArrayInputStream input = new ByteArrayInputStream(cleanedXmlResponse.getBytes("UTF-8"));

            Document document = null;

            try
            {
                document = builder.parse(input);
                document.getDocumentElement().normalize();
                NodeList nodeInfo = document.getElementsByTagName("Info");
                if (nodeInfo != null && nodeInfo.getLength() > 0)
                {
                    for (int InfoItr = 0; InfoItr < nodeInfo.getLength(); InfoItr++) {
                        Node currentNodeInfo = nodeInfo.item(InfoItr);
                        if (currentNodeInfo.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element eElementInfo = (Element) currentNodeInfo;
                            String area="";
                            String auctionName="";
                            String UTCDateTime="";
                            String duration="";
                            String orderEntryStart="";
                            String orderEntryEnd="";
                            String publication="";
                            String deliveryStart="";
                            String deliveryEnd="";
                            String maxCancellation=""; // if no maxCancellation tag is returned then "-" is assigned (instead of null)

                                NodeList nodeListArea = eElementInfo.getElementsByTagName("area");
                                Node nodeArea = nodeListArea.item(0); // node area
                                if(nodeArea!=null)
                                    area = nodeArea.getTextContent();

                                NodeList nodeListauctionName = eElementInfo.getElementsByTagName("auctionName");
                                Node nodeauctionName = nodeListauctionName.item(0); // node auctionName
                                if(nodeauctionName!=null)
                                    auctionName = nodeauctionName.getTextContent();

                                System.out.println("area = "+area+ " auctionName = "+auctionName );

                                NodeList nodeListUTCDateTime = eElementInfo.getElementsByTagName("UTCDateTime");
                                Node nodeUTCDateTime = nodeListUTCDateTime.item(0); // node UTCDateTime
                                if(nodeUTCDateTime!=null)
                                    UTCDateTime = nodeUTCDateTime.getTextContent();


                                NodeList nodeListduration= eElementInfo.getElementsByTagName("duration");
                                Node nodeduration = nodeListduration.item(0); // node duration
                                if(nodeduration!=null)
                                    duration = nodeduration.getTextContent();


                                NodeList nodeListorderEntryStart= eElementInfo.getElementsByTagName("orderEntryStart");
                                Node nodeorderEntryStart = nodeListorderEntryStart.item(0); // node orderEntryStart
                                if(nodeorderEntryStart!=null)
                                    orderEntryStart = nodeorderEntryStart.getTextContent();

                                NodeList nodeListorderEntryEnd= eElementInfo.getElementsByTagName("orderEntryEnd");
                                Node nodeorderEntryEnd = nodeListorderEntryEnd.item(0); // node orderEntryEnd
                                if(nodeorderEntryEnd!=null)
                                    orderEntryEnd = nodeorderEntryEnd.getTextContent();

                                NodeList nodeListpublication= eElementInfo.getElementsByTagName("publication");
                                Node nodepublication = nodeListpublication.item(0); // node publication
                                if(nodepublication!=null)
                                    publication = nodepublication.getTextContent();

                                NodeList nodeListdeliveryStart= eElementInfo.getElementsByTagName("deliveryStart");
                                Node nodedeliveryStart = nodeListdeliveryStart.item(0); // node deliveryStart
                                if(nodedeliveryStart!=null)
                                    deliveryStart = nodedeliveryStart.getTextContent();

                                NodeList nodeListdeliveryEnd= eElementInfo.getElementsByTagName("deliveryEnd");
                                Node nodedeliveryEnd = nodeListdeliveryEnd.item(0); // node deliveryEnd
                                if(nodedeliveryEnd!=null)
                                    deliveryEnd = nodedeliveryEnd.getTextContent();
                                
                                NodeList nodeListmaxCancellation= eElementInfo.getElementsByTagName("maxCancellation");
                                Node nodemaxCancellation = nodeListmaxCancellation.item(0); // node maxCancellation
                                if(nodemaxCancellation!=null)
                                    maxCancellation = nodemaxCancellation.getTextContent();
                                else
                                    maxCancellation="-"; // no maxCancellation tag returned so assign "-"

                                
                              AuctionInformation auctionInformation = new AuctionInformation();
                              auctionInformation.area = area;
                              auctionInformation.auctionName = auctionName;
                              auctionInformation.UTCDateTime = UTCDateTime;
                              auctionInformation.duration = duration;
                              auctionInformation.orderEntryStart = orderEntryStart;
                              auctionInformation.orderEntryEnd = orderEntryEnd;
                              auctionInformation.publication = publication;
                              auctionInformation.deliveryStart = deliveryStart;
                              auctionInformation.deliveryEnd = deliveryEnd;
                              auctionInformation.maxCancellation = maxCancellation;
                              // Each Info element adds one AuctionInformation and redraws the
                              // auctions table.
                              auctionInformationList.AddAuctionInformation(auctionInformation);
                              auctionInformationList.updateGUITable(controlBoardFrame.AuctionsInfo_GUI_Panel);
                        }

                    } // end for loop for nodeInfo     
                 } // end if nodeInfo != null
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                String error = "catching error :"+e.toString();
                appLog.logger.severe(error);
            }

        } catch (ParserConfigurationException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
            msg= "ParserConfigurationException | UnsupportedEncodingException exception: "+ e;
            appLog.logger.info(msg);
        }
    }	

    /**
     * @param userName
     * @param loginResult
     * @param sAuctionDate
     * @param memberName
     */
    public void RetrieveAllTradeReports(String userName, LoginResult loginResult, String sAuctionDate, String memberName)
    {
        try
        {
            // One RetrieveTradeReport per area set for the given date. The try surrounds the whole
            // loop, so an exception ends it for the remaining area sets, and an empty areaSetList
            // sends nothing.
            for (AreaSet areaSet : areaSetList.areaSetList)
            {
                RetrieveTradeReport(userName, loginResult, sAuctionDate, memberName, areaSet.name);
            }
        }
        catch (IOException | ParserConfigurationException | SAXException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends the same requests as the orders block at the end of each scenario iteration, with the
     * delivery day formatted at call time. An exception ends the loop for the remaining pairs.
     */
    public void retrieveLinearOrders_ForAllAssignedPtfAreas()
    {
        // send the RetrieveOrders request for each assigned Ptf/Area couple for today's delivery day.
        SimpleDateFormat    sdf_AuctionDate2 = new SimpleDateFormat("yyy-MM-dd");
        String sAuctionDate2 = sdf_AuctionDate2.format(new Date());
        try
        {
            for (AssignedPortfolioArea area : assignedPortfolioAreaList.assignedPortfolioAreaList)
            {
                System.out.println("Retrieving orders for area = "+area.areaName+" ptf = "+area.portfolioName+ " delivery day = "+sAuctionDate2);
                retrieveOrders(userName, loginResult, 0, 0, area.areaName, area.portfolioName, sAuctionDate2);
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        
    }

    /**
	 * Main. Instantiates the client, which runs the request scenarios.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args)
	{
		try
		{
			// All the work happens in the constructor, so this call returns only when the scenario
			// loop ends or an exception escapes.
			new SampleETSAPIClient();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Uncaught exceptions are shown in a dialog placed over the debug window.
			JOptionPane.showMessageDialog(ETS_API_Globals.guiWindowDebug, "catching error in Main : " + e.toString());
		}
	}

}
