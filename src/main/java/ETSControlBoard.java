/*
 * Builds and drives the Swing main window of the ETS API sample client. Its Connection tab holds
 * credential, endpoint and status fields plus three password buttons, and its Requests, Delivery
 * Areas, Area Sets, Assigned Area/Portfolios and Auctions Info tabs each wrap the table of a
 * GUI_Panel. Button clicks come back through actionPerformed, which collects input with dialogs
 * and calls the matching password method on the shared SampleETSAPIClient. initConnection,
 * HTTPSconnectionFailure, LoggedIn and LoggedOut are public status hooks that recolour the fields.
 * Selecting a cell in the request table sends its reformatted text to the shared XML payload
 * window held by ETS_API_Globals.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/*************************************************************************************************************************************************************************	
 **	This class contains the ETS API GUI Control Board 
 **	
 *************************************************************************************************************************************************************************/
public class ETSControlBoard extends JFrame implements ActionListener
{ 
	/**
	 * Client that receives the password requests from actionPerformed and whose userName and
	 * buttonsBoardFrame are read there and in LoggedOut; it is stored as passed, so it must be
	 * non-null before any button is pressed or LoggedOut runs.
	 */
	public SampleETSAPIClient sampleCode;
	/**
	 * Tabs are added in the order Connection, Requests, Delivery Areas, Area Sets, Assigned
	 * Area/Portfolios, Auctions Info, so index 1, which LoggedIn selects, is Requests.
	 */
	public JTabbedPane tabbedPane;
	
	// Request responses panel
	public GUI_Panel request_response_GUI_Panel;
	public GUI_Panel broadcast_GUI_Panel;
	public GUI_Panel messages_GUI_Panel;
	public GUI_Panel contract_GUI_Panel;
	public GUI_Panel deliveryAreas_GUI_Panel;
	public GUI_Panel areaSets_GUI_Panel;
	public GUI_Panel AssignedAreaPtfs_GUI_Panel;
	public GUI_Panel trades_GUI_Panel;
	public GUI_Panel stats_GUI_Panel;
	public GUI_Panel AuctionsInfo_GUI_Panel;
	public GUI_Panel orderBooks_GUI_Panel;
	public GUI_Panel RK_Gaps_GUI_Panel;
	
	public JTextField textField_UserName;
	public JTextField textField_Pwd;
	public JTextField textField_URL_ETS_API_EndPoint;
	public JTextField textField_URL2;
	/**
	 * Painted light gray with "TBD" by initConnection, red by HTTPSconnectionFailure and green by
	 * LoggedIn.
	 */
	public JTextField textField_HTTPS_Status;
	public JTextField textField_ConnectionLossNb;
	/**
	 * Shows "N/A" in red at startup, "LOGGED IN" in green after LoggedIn and "LOGGED OUT" in red
	 * after LoggedOut.
	 */
	public JTextField textField_ETSLoginStatus;
	
	public JTextArea textAreaConnection;
	public JTextArea textAreaMessages;
	public JTextArea textAreaErrors;
	public JTextArea textAreaM7Hbts;
	public JTextArea textAreaContracts;
	public JTextArea textAreaOwnTrades;
	public JTextArea textAreaRoutingKeys;
	public JTextArea textAreaGaps;	
	
	/**
	 * Timestamp prefix for AddText and AddTextStaticPlace; SimpleDateFormat keeps mutable state,
	 * so this shared instance gives reliable results only while its calls do not overlap across
	 * threads.
	 */
	private SimpleDateFormat sdfStats = new SimpleDateFormat( "yyy/MM/dd HH:mm:ss.SSS" );
	
	/**
	 * Character count above which AddText empties a text area; it is doubled to 240000 when the
	 * frame title is "Requests/Responses".
	 */
	final private static int MAX_PANEL_TEXT_LENGTH = 120000;
	/**
	 * Written by AddText when a text area passes its limit, which removes every earlier line at
	 * once.
	 */
	private String EMPTY_CONTENT = "";
	
	/**
	 * Kept as fields so that actionPerformed can tell which of the three buttons fired by
	 * comparing the event source by identity.
	 */
	JButton btnUpdatePwdReq;
	JButton btnPwdActivationCodeReq;
	JButton btnResetPwdReq;



	
	/*************************************************************************************************************************************************************************	
	 ** Constructor
	 *************************************************************************************************************************************************************************/
	public ETSControlBoard( SampleETSAPIClient sampleCode )
	{
		this.sampleCode = sampleCode;
		// Passed to each GUI_Panel and reset to false before each table, so every table here is
		// built with the same flag.
		boolean bIndependentWindow=false;

		// Closing this frame ends the whole JVM, not only this window.
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );			

		// The frame is fixed at 1920 by 805 pixels from the screen origin, and the one-by-one grid
		// lets the tabbed pane fill all of it.
		setBounds(0, 0, 1920, 805);
		getContentPane().setLayout( new GridLayout(1, 1, 0, 0) );
		tabbedPane = new JTabbedPane( JTabbedPane.TOP );
		getContentPane().add( tabbedPane );
		
		JPanel panelConnection = new JPanel();
		tabbedPane.addTab( "Connection", null, panelConnection, null );
		// With a null layout every component on the Connection tab must get explicit bounds, or it
		// is laid out with zero size and does not show.
		panelConnection.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("User Name");
		lblNewLabel.setBounds(29, 16, 78, 20);
		panelConnection.add(lblNewLabel);
		textField_UserName = new JTextField();
		textField_UserName.setBounds(122, 13, 146, 26);
		panelConnection.add(textField_UserName);
		textField_UserName.setColumns(10);
		
		JLabel lblNewLabel_Pwd = new JLabel("Password");
		lblNewLabel_Pwd.setBounds(38, 73, 69, 20);
		panelConnection.add(lblNewLabel_Pwd);
		
		textField_Pwd = new JTextField();
		textField_Pwd.setBounds(122, 70, 146, 26);
		panelConnection.add(textField_Pwd);
		textField_Pwd.setColumns(10);

		// The buttons are numbered in the order they are meant to be used: 0 needs a live login, 1
		// asks for an emailed activation code, and 2 uses that code to set a new password. This
		// frame is the listener for all three.
		btnUpdatePwdReq = new JButton("0. Update Password (when logged in)");
		btnUpdatePwdReq.setBounds(280, 65, 250, 29);
		panelConnection.add(btnUpdatePwdReq);
		btnUpdatePwdReq.addActionListener( this );

		btnPwdActivationCodeReq = new JButton("1. Get Pwd reset Activation Code");
		btnPwdActivationCodeReq.setBounds(280, 100, 220, 29);
		panelConnection.add(btnPwdActivationCodeReq);
		btnPwdActivationCodeReq.addActionListener( this );

		btnResetPwdReq = new JButton("2. Reset Pwd");
		btnResetPwdReq.setBounds(505, 100, 137, 29);
		panelConnection.add(btnResetPwdReq);
		btnResetPwdReq.addActionListener( this );

		
		textField_URL_ETS_API_EndPoint = new JTextField();
		textField_URL_ETS_API_EndPoint.setBounds(122, 134, 370, 26);
		panelConnection.add(textField_URL_ETS_API_EndPoint);
		textField_URL_ETS_API_EndPoint.setColumns(10);
		// Created but not placed on any panel; HTTPSconnectionFailure colours it, so it has to
		// exist before that call.
		textField_URL2 = new JTextField();
		
		JLabel lblLabel_URL1 = new JLabel("API End Point");
		lblLabel_URL1.setBounds(38, 137, 75, 20);
		panelConnection.add(lblLabel_URL1);
		
		// Shifts the status column to the right: its labels land at x 840 and their fields at x
		// 986.
		int iShiftBetweenColumns=300;
		
		JLabel lblLabel_HTTPS_Status = new JLabel("HTTPS status:");
		lblLabel_HTTPS_Status.setBounds(540+iShiftBetweenColumns, 16, 114, 30);
		panelConnection.add(lblLabel_HTTPS_Status);
		
		JLabel lblLabel_LoginStatus = new JLabel("ETS API Login status:");
		lblLabel_LoginStatus.setBounds(540+iShiftBetweenColumns, 73, 125, 20);
		panelConnection.add(lblLabel_LoginStatus);
		
		textField_HTTPS_Status = new JTextField();
		textField_HTTPS_Status.setBounds(686+iShiftBetweenColumns, 13, 146, 26);
		panelConnection.add(textField_HTTPS_Status);
		textField_HTTPS_Status.setColumns(10);
		
		textField_ETSLoginStatus = new JTextField();
		textField_ETSLoginStatus.setText("");
		textField_ETSLoginStatus.setBounds(686+iShiftBetweenColumns, 70, 146, 26);
		panelConnection.add(textField_ETSLoginStatus);
		textField_ETSLoginStatus.setColumns(10);
		
		
		// The scroll pane built below takes this area as its view, and a Swing component has only
		// one parent, so the area ends up inside the scroll pane and the scroll pane's bounds
		// decide where it shows.
		textAreaConnection = new JTextArea();        
		textAreaConnection.setBounds(15, -6, 1700, 400);
		panelConnection.add(textAreaConnection);
		
		// Both scroll bars always show, so long log lines scroll sideways instead of wrapping.
		JScrollPane scrollPane = new JScrollPane( textAreaConnection, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		scrollPane.setBounds(29, 239, 1700, 400 );
		panelConnection.add(scrollPane);

		
		// Add Requests Panel
	    JPanel panelRequests = new JPanel( new BorderLayout() );
	    tabbedPane.addTab( "Requests", null, panelRequests, null );
	    // Ten columns. The renderer and width settings below address them by index, so adding or
	    // reordering labels here changes which column gets which setting.
	    String[] requestColumnLabels = { "#", "Sending Time", "Response Time", "Type", "Soap Action (Header)", "State", "Client RTT", "Session Key", "XML payload", "SOAP properties" };
	    bIndependentWindow = false;
	    // This table starts with no rows, unlike the others, which start with 15 rows or 1.
	    request_response_GUI_Panel = new GUI_Panel( bIndependentWindow, panelRequests, "REQUESTS/RESPONSES", requestColumnLabels, 0/*nbRows*/, 0/*x1*/, 100/*y1*/, 600, 200 );
		request_response_GUI_Panel.Init();
		
		// Declared final so that the anonymous listeners below can read it.
		final JTable table = request_response_GUI_Panel.table;
		// Cell selection lets the user pick a single cell rather than a whole row, and that cell's
		// text is what gets shown.
		table.setCellSelectionEnabled( true );
		// The column model's selection changes when the user moves to another column in the same
		// row, which the row model alone would not report.
		ListSelectionModel cellColumnSelectionModel = table.getColumnModel().getSelectionModel();
		cellColumnSelectionModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		// Add a listener to react to the selection of a cell in the table.
		cellColumnSelectionModel.addListSelectionListener( new ListSelectionListener() 
		{
			@Override
			public void valueChanged( ListSelectionEvent e ) 
			{
				String selectedData = null;
				int[] selectedRow = table.getSelectedRows();
				int[] selectedColumns = table.getSelectedColumns();
				// Both listeners run on every selection change, including when the selection is
				// cleared or holds no row yet: then there is no cell to show. A cell that holds no
				// String (a new row's number, an empty cell) is shown as its text, or as "".
				if( selectedRow.length == 0 || selectedColumns.length == 0 )
					return;
				// getSelectedRows and getSelectedColumns return view indexes, which getValueAt
				// takes directly, so only the first selected cell is used.
				selectedData = Objects.toString( table.getValueAt( selectedRow[ 0 ], selectedColumns[ 0 ] ), "" );
				// Puts each namespace-prefixed opening tag on its own line: "<ns:a><ns:b/></ns:a>"
				// becomes "\n<ns:a>\n<ns:b/></ns:a>". Closing tags start with "</ns:", which does
				// not match, so they stay where they are.
				selectedData = selectedData.replaceAll( "<ns:", "\n<ns:" );
				selectedData = selectedData.replaceAll( "<urn:", "\n<urn:" );
				
				System.out.println( "Selected: " + selectedData );
				
				// guiWindowXMLPayload is created by the ETS_API_Globals constructor, so an
				// instance of that class must have been built before any cell is selected.
				ETS_API_Globals.guiWindowXMLPayload.AddTextStaticPlace( selectedData );
				ETS_API_Globals.guiWindowXMLPayload.requestFocus();
			}
		});

        // The row model's selection changes when the user moves to another row. Together with the
        // column listener, every change of cell reaches the payload window, and a click that
        // changes both row and column reaches it twice.
        ListSelectionModel cellRowSelectionModel = table.getSelectionModel();
        cellRowSelectionModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // Add a listener to react to the selection of a cell in the table.
        cellRowSelectionModel.addListSelectionListener( new ListSelectionListener()
        {
            @Override
            public void valueChanged( ListSelectionEvent e )
            {
                String selectedData = null;
                int[] selectedRow = table.getSelectedRows();
                int[] selectedColumns = table.getSelectedColumns();
                if( selectedRow.length == 0 || selectedColumns.length == 0 )
                    return;
                // Same handling as the column listener above, so a change to either listener must
                // be made to both.
                selectedData = Objects.toString( table.getValueAt( selectedRow[ 0 ], selectedColumns[ 0 ] ), "" );
                selectedData = selectedData.replaceAll( "<ns:", "\n<ns:" );
                selectedData = selectedData.replaceAll( "<urn:", "\n<urn:" );

                System.out.println( "Selected: " + selectedData );

                ETS_API_Globals.guiWindowXMLPayload.AddTextStaticPlace( selectedData );
                ETS_API_Globals.guiWindowXMLPayload.requestFocus();
            }
        });

		// Column 3, "Type"
		request_response_GUI_Panel.table.getColumnModel().getColumn(3).setCellRenderer( new ETSRequestCellRenderer() );
		// Column 4, "SOAP Action"
		request_response_GUI_Panel.table.getColumnModel().getColumn(4).setCellRenderer( new ETSRequestCellRenderer() );
		// Column 5, "State"
		request_response_GUI_Panel.table.getColumnModel().getColumn(5).setCellRenderer( new ETSRequestCellRenderer() );
	
		// With auto-resize off, the preferred widths below are used as given and the table scrolls
		// sideways: 80, 150, 150, 80, 250, 50, 80, 600, 700 and 230 pixels, 2370 in total.
		request_response_GUI_Panel.table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		final int NARROW_WIDTH = 80;
		final int MEDIUM_WIDTH = 150;
		final int LARGE_WIDTH = 700;
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 0 ).setPreferredWidth( NARROW_WIDTH );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 1 ).setPreferredWidth( MEDIUM_WIDTH );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 2 ).setPreferredWidth( MEDIUM_WIDTH );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 3 ).setPreferredWidth( NARROW_WIDTH );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 4 ).setPreferredWidth( MEDIUM_WIDTH + 100 );
	    // NARROW_WIDTH - 30 gives the State column 50 pixels.
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 5 ).setPreferredWidth( NARROW_WIDTH - 30 );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 6 ).setPreferredWidth( NARROW_WIDTH );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 7 ).setPreferredWidth( LARGE_WIDTH - 100 );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 8 ).setPreferredWidth( LARGE_WIDTH );
	    request_response_GUI_Panel.table.getColumnModel().getColumn( 9 ).setPreferredWidth( MEDIUM_WIDTH + NARROW_WIDTH );
	     
		// The scroll pane supplies the header row; a JTable that is added without one shows no
		// column labels.
		panelRequests.add( new JScrollPane( request_response_GUI_Panel.table ), BorderLayout.CENTER );
		
		
		// Add Delivery Areas Panel
	    JPanel panelDeliveryAreas = new JPanel( new BorderLayout() );
	    tabbedPane.addTab( "Delivery Areas", null, panelDeliveryAreas, null );
	    String[] deliveryAreasColumnLabels = { "#", "Area Name", "Price Tick", "Volume Tick", "min Price", "max Price" };
	    bIndependentWindow=false;
	    // The table starts with 15 empty rows, which the areas fill in.
	    deliveryAreas_GUI_Panel = new GUI_Panel( bIndependentWindow, panelDeliveryAreas, "AREAS", deliveryAreasColumnLabels, 15/*nbRows*/, 0/*x1*/, 100/*y1*/, 600, 400 );
		deliveryAreas_GUI_Panel.Init();
		
		panelDeliveryAreas.add( new JScrollPane( deliveryAreas_GUI_Panel.table ), BorderLayout.CENTER );
		
		// Add AreaSets Panel
	    JPanel panelAreaSets = new JPanel( new BorderLayout() );
	    tabbedPane.addTab( "Area Sets", null, panelAreaSets, null );
	    String[] areaSetsColumnLabels = { "#", "Area Set Name" };
	    bIndependentWindow=false;
	    areaSets_GUI_Panel = new GUI_Panel( bIndependentWindow, panelAreaSets, "AREA SETS", areaSetsColumnLabels, 15/*nbRows*/, 0/*x1*/, 100/*y1*/, 600, 400 );
		areaSets_GUI_Panel.Init();
		
		// Here the two columns keep 80 and 150 pixels rather than being stretched to the width of
		// the panel.
		areaSets_GUI_Panel.table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	    areaSets_GUI_Panel.table.getColumnModel().getColumn( 0 ).setPreferredWidth( NARROW_WIDTH );
	    areaSets_GUI_Panel.table.getColumnModel().getColumn( 1 ).setPreferredWidth( MEDIUM_WIDTH );
	    	     
		panelAreaSets.add( new JScrollPane( areaSets_GUI_Panel.table ), BorderLayout.CENTER );
		
		// Add AssignedAreaPtfs Panel
	    JPanel panelAssignedAreaPtfs = new JPanel( new BorderLayout() );
	    tabbedPane.addTab( "Assigned Area/Portfolios", null, panelAssignedAreaPtfs, null );
	    String[] AssignedAreaPtfsColumnLabels = { "#", "Area", "Portfolio", "Currency", "Price Tick", "Volume Tick", "min Price", "max Price" };
	    bIndependentWindow=false;
	    // This table starts with a single empty row.
	    AssignedAreaPtfs_GUI_Panel = new GUI_Panel( bIndependentWindow, panelAssignedAreaPtfs, "AssignedAreaPtfs", AssignedAreaPtfsColumnLabels, 1/*nbRows*/, 0/*x1*/, 100/*y1*/, 600, 400 );
		AssignedAreaPtfs_GUI_Panel.Init();
		
		panelAssignedAreaPtfs.add( new JScrollPane( AssignedAreaPtfs_GUI_Panel.table ), BorderLayout.CENTER );
		
		// Add AuctionsInfo Panel
	    JPanel panelAuctionsInfo = new JPanel( new BorderLayout() );
	    tabbedPane.addTab( "Auctions Info", null, panelAuctionsInfo, null );
	    String[] AuctionsInfoColumnLabels = { "#", "Auction Name", "Area", "UTCDateTime", "Duration", "orderEntryStart", "orderEntryEnd", "Publication time", "deliveryStart", "deliveryEnd", "maxCancellation" };
	    bIndependentWindow=false;
	    AuctionsInfo_GUI_Panel = new GUI_Panel( bIndependentWindow, panelAuctionsInfo, "AUCTIONS INFO", AuctionsInfoColumnLabels, 15/*nbRows*/, 0/*x1*/, 100/*y1*/, 600, 400 );
		AuctionsInfo_GUI_Panel.Init();
		
		panelAuctionsInfo.add( new JScrollPane( AuctionsInfo_GUI_Panel.table ), BorderLayout.CENTER );
				
		
		
	    // The frame is shown only after every tab has been added, so it first appears complete.
	    setVisible( true );
	    setTitle( "ETS API Control Board" );
		requestFocus();
	}
	 
	/*************************************************************************************************************************************************************************	
	 ** Initialize the connection status label at startup
	 *************************************************************************************************************************************************************************/
	public void initConnection() 
	{
		 // Startup state: the connection is unknown (gray, "TBD") and the user is not logged in
		 // (red, "N/A"). LoggedIn and HTTPSconnectionFailure later overwrite these values.
		 textField_HTTPS_Status.setText( "TBD" );
		 textField_HTTPS_Status.setBackground( Color.LIGHT_GRAY );
		 textField_URL_ETS_API_EndPoint.setBackground( Color.LIGHT_GRAY );
		 textField_UserName.setBackground( Color.LIGHT_GRAY );
		 textField_Pwd.setBackground( Color.LIGHT_GRAY );
		 
		 textField_ETSLoginStatus.setText( "N/A" );
		 textField_ETSLoginStatus.setBackground( Color.RED );
	}

	/*************************************************************************************************************************************************************************	
	 ** Manages the event triggered by the manual buttons
	 *************************************************************************************************************************************************************************/
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The source is compared by reference against the three button fields, and any other
		// source is ignored.
		if( e.getSource() == btnUpdatePwdReq )
		{
			// showInputDialog returns null on Cancel or when the dialog is closed, which skips the
			// request with no message. It returns "" when OK is pressed on an empty field, which
			// shows a message instead.
			String newPwdInput = JOptionPane.showInputDialog(this, "Enter your NEW password");
			if( newPwdInput != null )
			{
				try
				{
					if( !"".contentEquals( newPwdInput ) )
						sampleCode.UpdatePassword( newPwdInput );
					else
						JOptionPane.showMessageDialog(this, "No password was entered.");
				} catch (IOException | ParserConfigurationException | SAXException | InterruptedException e1)
				{
					// Any failure is printed and shown in a dialog, and the frame stays open.
					e1.printStackTrace();
					JOptionPane.showMessageDialog(this, e1.toString());
				}
			}
		}
		else if( e.getSource() == btnPwdActivationCodeReq )
		{
			try
			{
				// The code is requested for sampleCode.userName, not for the text typed into the
				// User Name field.
				sampleCode.RequestPasswordActivationCode( sampleCode.userName );
			} catch (IOException | ParserConfigurationException | SAXException e1)
			{
				e1.printStackTrace();
				JOptionPane.showMessageDialog(this, e1.toString());
			}
		}
		else if( e.getSource() == btnResetPwdReq )
		{
			String activationCode = JOptionPane.showInputDialog(this, "Enter the user activation Code you received by email.");
			// Cancelling and leaving the code empty both end with the same message; only a
			// non-empty code leads on to the password prompt.
			if( activationCode != null && !"".contentEquals( activationCode ) )
			{
				String newPwdInput = JOptionPane.showInputDialog(this, "Enter your NEW password");
				if( newPwdInput != null )
				{
					try
					{
						if( !"".contentEquals( newPwdInput ) )
							sampleCode.ResetPassword( activationCode, newPwdInput );
						else
							JOptionPane.showMessageDialog(this, "No password was entered.");
					} catch (IOException | ParserConfigurationException | SAXException | InterruptedException e1)
					{
						e1.printStackTrace();
						JOptionPane.showMessageDialog(this, e1.toString());
					}
				}
			}
			else
				JOptionPane.showMessageDialog(this, "No activation code was entered.");
		}
	}

	/*************************************************************************************************************************************************************************	
	 ** Called once the connection is established; nothing to do here.
	 *************************************************************************************************************************************************************************/
	public void successfulConnection() 
	{
	}
	
	/*************************************************************************************************************************************************************************	
	 ** Displays the HTTPS connection failure in the status fields and the window title.
	 *************************************************************************************************************************************************************************/
	public void HTTPSconnectionFailure() 
	{
		// Only the HTTPS status, the endpoint colours and the title change; the login status field
		// keeps its previous text and colour.
		textField_HTTPS_Status.setBackground( Color.RED );
		textField_HTTPS_Status.setText( "CONNECTION FAILURE" );
		
		textField_URL_ETS_API_EndPoint.setBackground( Color.LIGHT_GRAY );
		textField_URL2.setBackground( Color.LIGHT_GRAY );
		setTitle( "Control Board: *** HTTPS Connection Failure ***" );
	}

	/*************************************************************************************************************************************************************************	
	 ** Updates the status indicators after a successful login and switches to the Requests tab.
	 *************************************************************************************************************************************************************************/
	public void LoggedIn( String text ) 
	{
		textField_HTTPS_Status.setText( "HTTPS Connected");
		textField_HTTPS_Status.setBackground( Color.GREEN );
		
		textField_ETSLoginStatus.setText( "LOGGED IN" );
		// The passed text is logged with a timestamp in the Connection tab's text area, between
		// the two status updates.
		AddText( text, textAreaConnection );
		textField_ETSLoginStatus.setBackground( Color.GREEN );

		try
		{
			// Pauses the calling thread for 500 ms before switching tabs; if it is interrupted,
			// the exception is printed and the switch still happens.
			Thread.sleep( 500 );
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// Index 1 is the Requests tab, the second tab added by the constructor.
		tabbedPane.setSelectedIndex( 1 );
	}



	/*************************************************************************************************************************************************************************	
	 ** Updates the text indicator and remove the sessionKey.
	 *************************************************************************************************************************************************************************/
	public void LoggedOut()
	{
		textField_ETSLoginStatus.setText( "LOGGED OUT" );
		textField_ETSLoginStatus.setBackground( Color.RED );
		// Writes into a field of the frame that sampleCode holds as buttonsBoardFrame, so both
		// must be set before logout.
		sampleCode.buttonsBoardFrame.textField_EndOfSessionKey.setText( "No current sessionKey" );
	}
	
	
	/*************************************************************************************************************************************************************************	
	 ** Adds the passed text at the end of the text area with a carriage return
	 *************************************************************************************************************************************************************************/
	public void AddText( String text, JTextArea textArea )
	{
		// Appended text
		textArea.append( sdfStats.format( new Date() ) + "ms: " + text + "\n" );
		// After the append, the length is checked. Past 120000 characters, or 240000 when the
		// frame title is "Requests/Responses", the whole area is emptied, including the new line.
		// For example, a 119990-character area that gets a 40-character line reaches 120030 and is
		// cleared.
		textArea.setCaretPosition( textArea.getDocument().getLength() );   // Keep last line always visible
	
		// Clean when text too long.
		if( ( ( textArea.getDocument().getLength() > MAX_PANEL_TEXT_LENGTH ) &&  !getTitle().contentEquals( "Requests/Responses" ) ) || 
				( ( textArea.getDocument().getLength() > MAX_PANEL_TEXT_LENGTH * 2  &&  getTitle().contentEquals( "Requests/Responses" ) ) ) )
			textArea.setText( EMPTY_CONTENT );
	}
	
	/*************************************************************************************************************************************************************************	
	 ** Adds the passed text at the static position of the text area with a carriage return
	 *************************************************************************************************************************************************************************/
	public void AddTextStaticPlace( String text, JTextArea textArea ) 	
	{
		// Replaces the area's whole content with one timestamped line framed by newlines, so
		// earlier text is lost and no length limit is needed.
		textArea.setText( "\n" + sdfStats.format( new Date() ) + "ms: " + text + "\n" );
	}
}
