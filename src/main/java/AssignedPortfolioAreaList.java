/*
 * Collects area/portfolio assignments and writes them into a Swing table, one row each, with a
 * sequence number and seven text fields. AddAreaPortfolio appends without any check, so the same
 * pair added twice appears twice. updateGUITable overwrites rows from the top and reports the
 * count.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class AssignedPortfolioAreaList {

	public List<AssignedPortfolioArea> assignedPortfolioAreaList = new ArrayList<AssignedPortfolioArea>();
	int nbAreas = 0;
	ETSControlBoard controlBoardFrame = null;
	Log appLog = null;
	
	public AssignedPortfolioAreaList( ETSControlBoard controlBoardFrame, Log appLog ) 
	{
		this.controlBoardFrame = controlBoardFrame;
		this.appLog=appLog;
	}

	public int AddAreaPortfolio( AssignedPortfolioArea ptfArea )
	{
		assignedPortfolioAreaList.add(ptfArea);
		// Returns the new size, so the third add returns 3.
		return assignedPortfolioAreaList.size();
	}
	
	
	public void updateGUITable(GUI_Panel Areas_GUI_Panel )
	{
		int areaRow = 0;
		int columnNb = 0;
	    boolean alreadySortedOnce = false;
	    
		// Get all points & controls of GUI being updated
	    
 		JTable areasTable = Areas_GUI_Panel.table; 
 		JTextField commentText = Areas_GUI_Panel.commentText;
 		DefaultTableModel dataModel = Areas_GUI_Panel.dataModel;

			// Update Assigned Portfolio Areas GUI
			commentText.setText("Nb assigned area/ptf couples : " + assignedPortfolioAreaList.size() );   
			
	        Iterator<AssignedPortfolioArea> it2 = assignedPortfolioAreaList.iterator();
 			while (it2.hasNext()) 
 			{
 				AssignedPortfolioArea oAssignedPortfolioArea = it2.next();
               
 				// Each new area creates a new line in the table
 				if(areaRow==areasTable.getRowCount()-1)
 				{
 	                dataModel.addRow(new Object[]{Integer.valueOf(areaRow)});
 				}

 				columnNb=0;
 				// Area info : 
 				areasTable.setValueAt(areaRow+1, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.areaName, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.portfolioName, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.settlementCurrency, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.priceTick, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.volumeTick, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.minimumPrice, areaRow,columnNb++);
 				areasTable.setValueAt(oAssignedPortfolioArea.maximumPrice, areaRow,columnNb++);
 				
 				areaRow++;
 				
 			}

	        				
			if(alreadySortedOnce==false)
			{
				alreadySortedOnce = true;
			}
		
	}

	
	
	
}
