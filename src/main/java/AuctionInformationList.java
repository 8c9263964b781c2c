/*
 * Accumulates auction details and shows them in a Swing table, with one row per auction: a
 * sequence number followed by ten text fields. AddAuctionInformation appends entries and returns
 * the new size. updateGUITable overwrites rows from the top and writes the count into the panel's
 * text field.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class AuctionInformationList {

	public List<AuctionInformation> auctionInformationList = new ArrayList<AuctionInformation>();
	int nbAuctionInfo = 0;
	ETSControlBoard controlBoardFrame = null;
	Log appLog = null;
	
	public AuctionInformationList( ETSControlBoard controlBoardFrame, Log appLog ) 
	{
		this.controlBoardFrame = controlBoardFrame;
		this.appLog=appLog;
	}

	/**
	 * No lookup runs before the test, so every call adds. Passing the same auction twice into an
	 * empty list stores it twice and returns 1, then 2.
	 */
	public int AddAuctionInformation( AuctionInformation auctionInformation )
	{
		boolean bAuctionFound = false;
		
		if(bAuctionFound==false)
			auctionInformationList.add(auctionInformation);
		
		return auctionInformationList.size();
	}
	
	
	public void updateGUITable(GUI_Panel AuctionsInfo_GUI_Panel )
	{
		int areaRow = 0;
		int columnNb = 0;
	    boolean alreadySortedOnce = false;
	    
		// Get all points & controls of GUI being updated
	    
 		JTable areasTable = AuctionsInfo_GUI_Panel.table; 
 		JTextField commentText = AuctionsInfo_GUI_Panel.commentText;
 		DefaultTableModel dataModel = AuctionsInfo_GUI_Panel.dataModel;

			// Update Auctions Info GUI
			commentText.setText("Nb auction info : " + auctionInformationList.size() );   
			
	        Iterator<AuctionInformation> it2 = auctionInformationList.iterator();
 			while (it2.hasNext()) 
 			{
 				// This reads package-private fields of AuctionInformation, so this class must stay
 				// in the same package.
 				AuctionInformation oAuctionInformation = it2.next();
               
 				// Each new auction info creates a new line in the table
 				if(areaRow==areasTable.getRowCount()-1)
 				{
 	                dataModel.addRow(new Object[]{Integer.valueOf(areaRow)});
 				}

 				columnNb=0;
 				// Auction info : 
 				areasTable.setValueAt(areaRow+1, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.auctionName, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.area, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.UTCDateTime, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.duration, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.orderEntryStart, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.orderEntryEnd, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.publication, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.deliveryStart, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.deliveryEnd, areaRow,columnNb++);
 				areasTable.setValueAt(oAuctionInformation.maxCancellation, areaRow,columnNb++);
 				
 				areaRow++;
 				
 			}

	        				
			if(alreadySortedOnce==false)
			{
				alreadySortedOnce = true;
			}
		
	}

	
	
	
}
