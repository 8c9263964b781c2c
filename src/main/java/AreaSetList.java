/*
 * Keeps area sets unique by name and mirrors them in a Swing table, with a sequence number and a
 * name in each row. AddAreaSet stores the caller's object itself. updateGUITable rewrites existing
 * rows in place and updates the count in the panel's text field.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class AreaSetList {

	public List<AreaSet> areaSetList = new ArrayList<AreaSet>();
	int nbAreaSets = 0;
	ETSControlBoard controlBoardFrame = null;
	Log appLog = null;
	SampleETSAPIClient sampleCode = null;
	
	public AreaSetList( SampleETSAPIClient sampleCode, ETSControlBoard controlBoardFrame, Log appLog ) 
	{
		this.sampleCode = sampleCode;
		this.controlBoardFrame = controlBoardFrame;
		this.appLog=appLog;
	}

	/**
	 * Names must match exactly, including case. A duplicate is dropped and the unchanged size is
	 * returned: with 2 sets stored, adding an existing name still returns 2.
	 */
	public int AddAreaSet( AreaSet areaSet )
	{
		boolean bAreaSetFound = false;
		
		// Look in list and see if area set is already in list
		Iterator<AreaSet> it2 = areaSetList.iterator();
		while (it2.hasNext()) 
		{
			AreaSet oAreaSetList = it2.next();
			if(areaSet.name.contentEquals(oAreaSetList.name))
			{
				bAreaSetFound = true;
				break;
			}
			
		}
		if(bAreaSetFound==false)
			areaSetList.add(areaSet);
		
		return areaSetList.size();
	}
	
	
	public void updateGUITable(GUI_Panel AreaSets_GUI_Panel )
	{
		int areaSetRow = 0;
		int columnNb = 0;
	    boolean alreadySortedOnce = false;
	    
		// Get all points & controls of GUI being updated
	    
 		JTable areaSetsTable = AreaSets_GUI_Panel.table; 
 		JTextField commentText = AreaSets_GUI_Panel.commentText;
 		DefaultTableModel dataModel = AreaSets_GUI_Panel.dataModel;

			// Update Area Sets GUI
			commentText.setText("Nb areaSet : " + areaSetList.size() );   
			
	        Iterator<AreaSet> it2 = areaSetList.iterator();
 			while (it2.hasNext()) 
 			{
 				AreaSet oAreaSet = it2.next();
               
 				// Each new area set creates a new line in the table
 				if(areaSetRow==areaSetsTable.getRowCount()-1)
 				{
 	                dataModel.addRow(new Object[]{Integer.valueOf(areaSetRow)});
 				}

 				columnNb=0;
 				// Area set info : 
 				areaSetsTable.setValueAt(areaSetRow+1, areaSetRow,columnNb++);
 				areaSetsTable.setValueAt(oAreaSet.name, areaSetRow,columnNb++);
 				
 				areaSetRow++;
 				
 			}

	        				
			if(alreadySortedOnce==false)
			{
				alreadySortedOnce = true;
			}
		
	}

	
	
	
}
