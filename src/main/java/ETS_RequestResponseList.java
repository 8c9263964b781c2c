/*
 * Keeps an in-memory, append-only log of API requests and responses, and on each addition redraws
 * the whole control-board table and rewrites the whole CSV file. AddRequestResponse builds a
 * record, appends it to a CopyOnWriteArrayList, then calls updateGUITable and WriteCSVFile in that
 * order. Both of those walk every stored record, so each add costs two full passes. For requests
 * the record's times are taken here, while for responses they come from the caller. The table is
 * filled by position, so row i always shows the i-th record. The CSV writer quotes text fields
 * that could otherwise break a row apart.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ETS_RequestResponseList {
	
	  // In this list it will be memorized all ETS API  requests info in order to 
	  // update corresponding displays infos using their corresponding responses infos 
	  private  CopyOnWriteArrayList<ETS_RequestResponse> request_responseList = new CopyOnWriteArrayList<ETS_RequestResponse>() ;
		// Format timeStamp of corresponding message
		private SimpleDateFormat sdf = new SimpleDateFormat("yyy/MM/dd HH:mm:ss.sss");	
		private int nbRequestResponses = 0;
		private static final String REQUESTS_RESPONSES_TYPE_PREFIX="com.deutscheboerse.m7.trading.api.v6.";		
		
		private boolean alreadySortedOnce = false;
		//   IN ORDER TO TRACE THE DATE OF RECEPTION USING A DIFFERENT TIMESTAMP
		 private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss.SSS");
		private ETSControlBoard controlBoardFrame;
		private Log appLog;
		
				   /**********************************************************************************************************
				   *    DATA DECLARATION * DATA DECLARATION *   DATA DECLARATIONS  *   DATA DECLARATIONS     *  
				    **********************************************************************************************************/
		
		 private static final String FILE_REQUESTS_RESPONSES_LIST_NAME = "Requests Responses.csv";
		 private static final String NEW_LINE_SEPARATOR = "\n";
		 //Csv file separator 
		 private static final String CSV_SEPARATOR = ";";
		 /**
		  * Ten columns, in the same order as the row built in WriteCSVFile. The table shows a
		  * different set: it adds the record number and session key and leaves out API sending
		  * time and propagation.
		  */
		 private static final String FILE_REQUESTS_RESPONSES_LIST_HEADER = "Client Reception Time;"
		 		+ "API Sending Time;"
		 		+ "Reception Time;"
		 		+ "Request/Response;"
		 		+ "SoapAction;"
		 		+ "State;"
		 		+ "RTT (ms);"
		 		+ "Propagation (ms);"
		 		+ "XML Payload;"
		 		+ " SOAP properties\n";
		 
		 
					/**************************************************************************************************
					 *       CONSTRUCTOR FOR THIS CLASS
					 **************************************************************************************************/ 
			public ETS_RequestResponseList(ETSControlBoard controlBoardFrame,Log appLog)
			{
				this.controlBoardFrame = controlBoardFrame;
				this.appLog = appLog;
			}
		 
						/**********************************************************************************************************
						 *   WRITE CSV FILE
						 **********************************************************************************************************/  
	public void WriteCSVFile() throws Exception
	{
		String row="";
		ListIterator<ETS_RequestResponse> list_Iter;
		try {
		 
		 File f = new File(FILE_REQUESTS_RESPONSES_LIST_NAME);
		 
		 if(!f.exists()){
		  f.createNewFile();
		 }
		 
		 // Opening the writer without append mode truncates the file. The length check below
		 // therefore finds it empty, so every call writes the header and then every record again.
		 FileWriter fileWriter = new FileWriter(FILE_REQUESTS_RESPONSES_LIST_NAME);
		 
		 if(f.length() == 0){
		  fileWriter.append(FILE_REQUESTS_RESPONSES_LIST_HEADER);
		 }
		
		
		// Browse and print all the data in the message data list
		list_Iter = request_responseList.listIterator();				 
		
		 while  (list_Iter.hasNext()){						 
				ETS_RequestResponse request_Response_Itr = list_Iter.next();
				// Only the action, state, payload and properties pass through csvField; the time,
				// type, RTT and propagation strings are written unquoted.
				row = request_Response_Itr.clientSendingORReceptionTime + CSV_SEPARATOR
						+ request_Response_Itr.APISendingTime + CSV_SEPARATOR
						+ request_Response_Itr.responseReceivedTime + CSV_SEPARATOR
					    + request_Response_Itr.request_OR_response + CSV_SEPARATOR
					    + csvField(request_Response_Itr.soapAction) + CSV_SEPARATOR
						+ csvField(request_Response_Itr.state) + CSV_SEPARATOR
						+ request_Response_Itr.clientRTT + CSV_SEPARATOR
						+ request_Response_Itr.propagationTimeToClient + CSV_SEPARATOR
						+ csvField(request_Response_Itr.XMLPayload) + CSV_SEPARATOR
						+ csvField(request_Response_Itr.soapProperties)
					   + NEW_LINE_SEPARATOR; 
				fileWriter.append(row);
	   } // end while
		 
		 fileWriter.flush();
		 fileWriter.close();
		 return;
		} catch (IOException e) {
			
		 e.printStackTrace();		
		 String msg="the " + FILE_REQUESTS_RESPONSES_LIST_NAME + " file cannot be accessed : please check it is well closed.";		
	
		 JOptionPane.showMessageDialog(controlBoardFrame, msg);
		}
 
	} // end of function

	// A field that holds the separator, a quote or a line break is put in quotes, its quotes
	// doubled, so that it stays one field of its row.
	private static String csvField(String value)
	{
		// The (?s) flag lets the dot match line breaks, so multi-line values are still detected. A
		// null value is returned as is and so appears as "null" in the concatenated row. For
		// example, a"b;c becomes "a""b;c".
		if (value == null || !value.matches("(?s).*[;\"\r\n].*"))
			return value;
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}
					/********************************************************************************************
 				*       ADD A RECORD TO THE REQUEST/RESPONSE LIST
 				********************************************************************************************/
		public void AddRequestResponse(
				String request_OR_response, String clientSendingORReceptionTime, String APISendingTime,
				String propagationTimeToClient, String SoapAction,
				String state, String XMLPayload, 
				String soapProperties,
				boolean bresponseReceptionMandatoryToStart,String ClientRTT,String sessionKey)
					throws Exception   {
		 
				String truncatedType = "";
				ETS_RequestResponse request_response = new	ETS_RequestResponse();
			   
			   
			   // Compute a request/response number
			   request_response.requestORResponseNb =  String.format("%05d", request_responseList.size() + 1);
				   
			   // The match is case-sensitive, so any type text without the upper-case word REQUEST
			   // is treated as a response.
			   if( request_OR_response.contains("REQUEST"))
			   {
						// Retrieve received time
					String clientSendingTime = sdfTime.format(new Date());
										
					// For requests the caller's time, propagation and RTT arguments are ignored,
					// and the sending time is taken here.
					request_response.clientSendingORReceptionTime = clientSendingTime;
					request_response.clientRTT = "...";					
					request_response.state = "Sent";
					// nanoTime only measures intervals; it has no relation to the wall-clock
					// string stored beside it.
					request_response.clientSendingTime_Long = System.nanoTime();
					request_response.bresponseReceptionMandatoryToStart = bresponseReceptionMandatoryToStart; 
					// A dash stands in the Reception Time column until something else fills it.
					request_response.responseReceivedTime = "-";
			   }
			   else
			   {
					request_response.responseReceivedTime = sdfTime.format(new Date());
					request_response.clientSendingORReceptionTime = clientSendingORReceptionTime;
					request_response.propagationTimeToClient = propagationTimeToClient;
					request_response.clientRTT = ClientRTT;					
			   }
					
			 
					request_response.APISendingTime = APISendingTime;	
					request_response.request_OR_response = request_OR_response;
					request_response.soapProperties = soapProperties;
					request_response.soapAction = SoapAction;
					request_response.sessionKey = sessionKey;

										
					// Assigned for both kinds after the branch, so the caller's state replaces the
					// "Sent" set above for requests.
					request_response.state = state;
					request_response.XMLPayload = XMLPayload;
					
		 			request_responseList.add(request_response);
		 			// Counts every add. Since this class never removes from the list, the count
		 			// matches the list size and is what the comment field displays.
		 			nbRequestResponses ++;
		 			
		 			// Update GUI
		 			updateGUITable(controlBoardFrame.request_response_GUI_Panel);
			 		WriteCSVFile();	 		 
		 			
			 return;
		}
 	
		
				/********************************************************************************************
 				*       UPDATE REQUEST/RESPONSES TABLE ( upon reception of a new message )      
 				********************************************************************************************/ 
 		public void updateGUITable(GUI_Panel request_response_GUI_Panel) throws Exception {
 			
 			int request_responseRow = 0;
 			int columnNb = 0;
 			ETS_RequestResponse request_Response_Itr;
 			boolean alreadySortedOnce = false;
 			JTable table =  request_response_GUI_Panel.table;
 			JTextField commentText =  request_response_GUI_Panel.commentText;
 			// To add dynamically a new row in jtable, you have to use a DefaultTableModel
 			DefaultTableModel dataModel = request_response_GUI_Panel.dataModel;
 			
 	         ListIterator<ETS_RequestResponse> list_Iter;
 	         
  	         // Returning here also skips the counter text, so the panel shows stale numbers until
  	         // it is unpaused and another record arrives.
  	         if( request_response_GUI_Panel.bPaused )
 	        	 return ;
 			 
  	         commentText.setText("Nb of request_responses = " + this.nbRequestResponses);

 			list_Iter = request_responseList.listIterator();						 
			while  (list_Iter.hasNext())
			{						 
				 request_Response_Itr = list_Iter.next();
			
				String msg = "request_responseRow = " + request_responseRow + " table.getRowCount() = " + table.getRowCount();
				// A row is appended only when the walk reaches the model's current row count. This
				// relies on no other code adding rows. For example, with 3 records and 2 rows,
				// rows 0 and 1 are overwritten and row 2 is added.
				if(  request_responseRow ==  table.getRowCount() )
				{
					// The seed value in column 0 is overwritten just below by the record number.
					dataModel.addRow(new Object[]{Integer.valueOf(request_responseRow)});				
					msg = "adding row =>  table.getRowCount() = " + table.getRowCount();				
				}
				
				columnNb = 0;
				
				// Writes ten columns, 0 to 9: number, send/receive time, reception time, type,
				// action, state, RTT, session key, payload and properties. The model must have at
				// least ten columns.
				dataModel.setValueAt(request_Response_Itr.requestORResponseNb,request_responseRow,columnNb); 
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.clientSendingORReceptionTime,request_responseRow,columnNb);  
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.responseReceivedTime,request_responseRow,columnNb);  
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.request_OR_response,request_responseRow,columnNb); 
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.soapAction,request_responseRow,columnNb);  
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.state,request_responseRow,columnNb);
 				columnNb ++;
 				dataModel.setValueAt(request_Response_Itr.clientRTT,request_responseRow,columnNb); 
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.sessionKey, request_responseRow,columnNb);				
				columnNb ++;
				dataModel.setValueAt(request_Response_Itr.XMLPayload,request_responseRow,columnNb); 
 				columnNb ++;
 				dataModel.setValueAt(request_Response_Itr.soapProperties,request_responseRow,columnNb); 
				columnNb ++;
		
				request_responseRow ++;
				
			} // end while
			
			
 			return;
 		} // end updateGUITable

 		
	/****************************************************************
	 * Only takes the current time; no request is updated yet       *
 	 ****************************************************************/
	public void updateRequestWithResponseTime(String correlationId, String type, String state) {
	     
	     Long nowAtNanoseconds =  java.lang.System.nanoTime();
	  
	} // end updateRequestWithResponseTime
 
	
	/****************************************************************
	 *    Always reports that no mandatory response is pending
	 ****************************************************************/	
	public boolean StillWaitingForMandatoryResponses (  ) {
		
	    boolean stillWaitingForMandatory = false;

		return stillWaitingForMandatory;
		 
	
	} // end StillWaitingForMandatoryResponses 
	
	
}
