/*
 * Keeps areas unique by name and shows them in a Swing table. AddArea asks the API client for the
 * full details of each new name before storing it. updateGUITable writes one row per stored area
 * into the panel, plus a count.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class AreaList {

	public List<Area> areaList = new ArrayList<Area>();
	int nbAreas = 0;
	ETSControlBoard controlBoardFrame = null;
	Log appLog = null;
	SampleETSAPIClient sampleCode = null;
	
	public AreaList( SampleETSAPIClient sampleCode, ETSControlBoard controlBoardFrame, Log appLog ) 
	{
		this.sampleCode = sampleCode;
		this.controlBoardFrame = controlBoardFrame;
		this.appLog=appLog;
	}

	/**
	 * Names must match exactly, including case. Returns the list size whether or not anything was
	 * added: with A and B stored, adding A gives 2 and adding C gives 3.
	 */
	public int AddArea( String userName, LoginResult loginResult, Area area )
	{
		boolean bAreaFound = false;
		
		// Look in list and see if area is already in list
		Iterator<Area> it2 = areaList.iterator();
		while (it2.hasNext()) 
		{
			Area oAreaList = it2.next();
			if(area.name.contentEquals(oAreaList.name))
			{
				bAreaFound = true;
				break;
			}
			
		}
		if(bAreaFound==false)
		{
			// Area is not in list => Add Area
			try {
				// If this call throws, the trace is printed and the caller's own object is stored
				// instead.
				area = sampleCode.retrieveAreaInformation(userName, loginResult, area.name);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	areaList.add(area);
			
		}
		return areaList.size();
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

			// Update Areas GUI
			commentText.setText("Nb area : " + areaList.size() );   
			
	        Iterator<Area> it2 = areaList.iterator();
 			while (it2.hasNext()) 
 			{
 				Area oArea = it2.next();
               
 				// Each new area creates a new line in the table
 				if(areaRow==areasTable.getRowCount()-1)
 				{
 	                dataModel.addRow(new Object[]{Integer.valueOf(areaRow)});
 				}

 				columnNb=0;
 				// Area info : 
 				areasTable.setValueAt(areaRow+1, areaRow,columnNb++);
 				areasTable.setValueAt(oArea.name, areaRow,columnNb++);
 				areasTable.setValueAt(oArea.priceTick, areaRow,columnNb++);
 				areasTable.setValueAt(oArea.volumeTick, areaRow,columnNb++);
 				areasTable.setValueAt(oArea.minimumPrice, areaRow,columnNb++);
 				areasTable.setValueAt(oArea.maximumPrice, areaRow,columnNb++);
 				
 				areaRow++;
 				
 			}

	        				
			if(alreadySortedOnce==false)
			{
				alreadySortedOnce = true;
			}
		
	}

	
	
	
}
