import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One run of the default scenario against the stand-in (no logout at the end), then what the user
 * sees of each job, and the buttons that only read.
 */
public class ScenarioTest
{
	/**
	 * The scenario runs once for the whole class, and scenario and scenarioRows keep its rows.
	 * Tests that click add rows, so they count from the size before their click.
	 */
	static ClientHarness harness;
	static SampleETSAPIClient client;
	static List<String> scenario;
	static List<String[]> scenarioRows;
	/**
	 * Dates in the JVM's default time zone, as the requests carry them.
	 */
	static final String TODAY = LocalDate.now().toString();
	static final String YESTERDAY = LocalDate.now().minusDays( 1 ).toString();

	@BeforeClass
	public static void runScenario() throws Exception
	{
		harness = new ClientHarness().startStandIn();
		client = harness.start();
		scenario = ClientHarness.csvSummary();
		scenarioRows = ClientHarness.csvRows();
	}

	@AfterClass
	public static void close() throws Exception
	{
		harness.close();
	}

	static List<String> column( JTable table, int column )
	{
		List<String> values = new java.util.ArrayList<>();
		for( int row = 0; row < table.getRowCount(); row++ )
			values.add( String.valueOf( table.getValueAt( row, column ) ) );
		return values;
	}

	static List<String> row( JTable table, int row )
	{
		List<String> values = new java.util.ArrayList<>();
		for( int column = 0; column < table.getColumnCount(); column++ )
			values.add( String.valueOf( table.getValueAt( row, column ) ) );
		return values;
	}

	@Test
	public void startOpensTheWindowsFillsTheConnectionTabAndLogs() throws Exception
	{
		ETSControlBoard board = client.controlBoardFrame;
		assertEquals( "ETS API Control Board", board.getTitle() );
		List<String> tabs = new java.util.ArrayList<>();
		for( int i = 0; i < board.tabbedPane.getTabCount(); i++ )
			tabs.add( board.tabbedPane.getTitleAt( i ) );
		assertEquals( Arrays.asList( "Connection", "Requests", "Delivery Areas", "Area Sets", "Assigned Area/Portfolios", "Auctions Info" ), tabs );
		assertTrue( client.buttonsBoardFrame.isShowing() );
		assertEquals( "ETS API Action buttons", client.buttonsBoardFrame.getTitle() );
		assertTrue( ETS_API_Globals.guiWindowXMLPayload.isShowing() );
		assertEquals( "SAMPLEUSER", board.textField_UserName.getText() );
		assertEquals( "Sample-Pwd1", board.textField_Pwd.getText() );
		assertEquals( "https://localhost:" + harness.port + "/api", board.textField_URL_ETS_API_EndPoint.getText() );
		assertTrue( ClientHarness.log().contains( "ETS API Sample app start" ) );
		assertTrue( ClientHarness.log().contains( "Config file: API URL = https://localhost:" + harness.port + "/api ; userName=SAMPLEUSER" ) );
	}

	@Test
	public void clientCertificateHttpsIsSetUp()
	{
		// the stand-in accepts only the client's certificate
		assertEquals( "HTTPS Connected", client.controlBoardFrame.textField_HTTPS_Status.getText() );
		assertEquals( "RESPONSE EstablishConnection ACK", scenario.get( 1 ) );
	}

	@Test
	public void loginGivesASessionKeyAndSelectsTheRequestsTab()
	{
		assertEquals( "REQUEST EstablishConnection Sent", scenario.get( 0 ) );
		assertEquals( "LOGGED IN", client.controlBoardFrame.textField_ETSLoginStatus.getText() );
		String key = client.loginResult.sessionKey;
		// A 32-character key, so substring(29) is its last 3 characters, as the buttons board
		// shows them.
		assertEquals( 32, key.length() );
		assertEquals( "End of SessionKey = " + key.substring( 29 ), client.buttonsBoardFrame.textField_EndOfSessionKey.getText() );
		// Read through the model, so a sort of the view cannot move the row.
		assertEquals( key, client.controlBoardFrame.request_response_GUI_Panel.table.getModel().getValueAt( 1, 7 ) );
		assertEquals( "Requests", client.controlBoardFrame.tabbedPane.getTitleAt( client.controlBoardFrame.tabbedPane.getSelectedIndex() ) );
	}

	@Test
	public void assignedAreaPortfoliosFillTheirTab()
	{
		GUI_Panel panel = client.controlBoardFrame.AssignedAreaPtfs_GUI_Panel;
		assertEquals( "Nb assigned area/ptf couples : 2", panel.commentText.getText() );
		assertEquals( Arrays.asList( "1", "FR-RTE", "Nominated", "EUR", "0.01", "0.1", "-500.00", "3000.00" ), row( panel.table, 0 ) );
		assertEquals( Arrays.asList( "2", "DE-AMP", "Trading-DE", "EUR", "0.01", "0.1", "-500.00", "3000.00" ), row( panel.table, 1 ) );
	}

	@Test
	public void auctionInformationOfEachAssignedAreaFillsItsTab()
	{
		GUI_Panel panel = client.controlBoardFrame.AuctionsInfo_GUI_Panel;
		assertEquals( "Nb auction info : 2", panel.commentText.getText() );
		assertEquals( Arrays.asList( "1", "2026-12-12 1100-1200 FR MCO", "FR-RTE", "2026-12-12 10:00:00+00:00", "00:05:00", "2026-12-11 08:00:00+00:00",
				"2026-12-12 09:55:00+00:00", "00:10:00", "2026-12-12 11:00:00+00:00", "2026-12-12 12:00:00+00:00", "00:30:00" ), row( panel.table, 0 ) );
		// an auction without maxCancellation shows "-"
		assertEquals( "DE-AMP", panel.table.getValueAt( 1, 2 ) );
		assertEquals( "-", panel.table.getValueAt( 1, 10 ) );
	}

	@Test
	public void areaInformationOfEachAssignedAreaFillsDeliveryAreas()
	{
		GUI_Panel panel = client.controlBoardFrame.deliveryAreas_GUI_Panel;
		assertEquals( "Nb area : 2", panel.commentText.getText() );
		assertEquals( Arrays.asList( "1", "FR-RTE", "0.01", "0.1", "-500.00", "3000.00" ), row( panel.table, 0 ) );
		assertEquals( "DE-AMP", panel.table.getValueAt( 1, 1 ) );
		assertEquals( 2, ClientHarness.count( scenario, "RESPONSE RetrieveAreaInformation ACK" ) );
	}

	@Test
	public void tradableAreaSetsFillTheirTab()
	{
		GUI_Panel panel = client.controlBoardFrame.areaSets_GUI_Panel;
		assertEquals( "Nb areaSet : 2", panel.commentText.getText() );
		// Only the first two rows are checked.
		assertEquals( Arrays.asList( "1", "2" ), column( panel.table, 0 ).subList( 0, 2 ) );
		assertEquals( Arrays.asList( "CWE", "GB" ), column( panel.table, 1 ).subList( 0, 2 ) );
	}

	static List<String> requestsOf( List<String[]> rows, String action )
	{
		// Column 3 holds REQUEST or RESPONSE, column 4 the action and column 8 the payload.
		return rows.stream().filter( r -> r[3].equals( "REQUEST" ) && r[4].equals( action ) ).map( r -> r[8] ).collect( Collectors.toList() );
	}

	@Test
	public void marketResultsOfEachDeliveryAreaForToday()
	{
		List<String> requests = requestsOf( scenarioRows, "RetrieveMarketResults" );
		assertEquals( 2, requests.size() );
		assertTrue( requests.get( 0 ).contains( "<urn:area>FR-RTE</urn:area><urn:auctionIdentification><urn:AuctionDate>" + TODAY ) );
		assertTrue( requests.get( 1 ).contains( "<urn:area>DE-AMP</urn:area>" ) );
		assertEquals( 2, ClientHarness.count( scenario, "RESPONSE RetrieveMarketResults ACK" ) );
	}

	@Test
	public void tradeReportsOfEachAreaSetForYesterdayThenToday()
	{
		List<String> requests = requestsOf( scenarioRows, "RetrieveTradeReportFor" );
		assertEquals( 4, requests.size() );
		// All area sets for yesterday come first, then all for today. The '|' is escaped because
		// split takes a regex.
		String[] expected = { YESTERDAY + "|CWE", YESTERDAY + "|GB", TODAY + "|CWE", TODAY + "|GB" };
		for( int i = 0; i < 4; i++ )
		{
			String[] dateAndSet = expected[i].split( "\\|" );
			assertTrue( requests.get( i ).contains( "<urn:AuctionDate>" + dateAndSet[0] + "</urn:AuctionDate></urn:auctionIdentification>"
					+ "<urn:MemberName>SAMPLEMEMBER</urn:MemberName><urn:AreaSet>" + dateAndSet[1] + "<" ) );
		}
		assertEquals( 4, ClientHarness.count( scenario, "RESPONSE RetrieveTradeReportFor ACK" ) );
	}

	@Test
	public void ordersOfEachAssignedAreaPortfolioForToday()
	{
		List<String> requests = requestsOf( scenarioRows, "RetrieveOrders" );
		assertEquals( 2, requests.size() );
		assertTrue( requests.get( 1 ).contains( "<urn:area>DE-AMP</urn:area><urn:portfolio>Trading-DE</urn:portfolio><urn:deliveryDay>" + TODAY ) );
		assertEquals( 2, ClientHarness.count( scenario, "RESPONSE RetrieveOrders ACK" ) );
	}

	@Test
	public void eachRequestAndResponseIsARowOfTheRequestsTabAndTheCsv() throws Exception
	{
		JTable table = client.controlBoardFrame.request_response_GUI_Panel.table;
		List<String[]> csv = ClientHarness.csvRows();
		// Every row added to the CSV is also in the table, including rows held back by a pause and
		// added on resume.
		assertEquals( csv.size(), table.getRowCount() );
		for( int i = 0; i < csv.size(); i++ )
			assertEquals( Arrays.asList( csv.get( i )[3], csv.get( i )[4], csv.get( i )[5] ), row( table, i ).subList( 3, 6 ) );
		// the reception time column holds the response's time
		assertEquals( table.getValueAt( 1, 2 ), scenarioRows.get( 1 )[2] );
		assertTrue( scenarioRows.get( 1 )[6].endsWith( " sec" ) );
		assertTrue( table.getCellRenderer( 0, 3 ) instanceof ETSRequestCellRenderer );
	}

	static String payloadWindowText()
	{
		return ClientHarness.find( ETS_API_Globals.guiWindowXMLPayload.getContentPane(), JTextArea.class, a -> true ).getText();
	}

	@Test
	public void aClickOnACellShowsItInThePayloadWindow() throws Exception
	{
		JTable table = client.controlBoardFrame.request_response_GUI_Panel.table;
		// This is a real mouse click, 20 px into the session-key cell of row 1, so a screen is
		// needed. The 800 ms delay gives the payload window time to update.
		java.awt.Rectangle cell = table.getCellRect( 1, 7, true );
		java.awt.Point onScreen = table.getLocationOnScreen();
		java.awt.Robot robot = new java.awt.Robot();
		robot.mouseMove( onScreen.x + cell.x + 20, onScreen.y + cell.y + cell.height / 2 );
		robot.mousePress( java.awt.event.InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( java.awt.event.InputEvent.BUTTON1_DOWN_MASK );
		robot.waitForIdle();
		robot.delay( 800 );
		// The payload window ends with "ms: ", the cell's value and a newline.
		assertTrue( payloadWindowText().endsWith( "ms: " + client.loginResult.sessionKey + "\n" ) );

		// a new row holds only its number, as updateGUITable adds it, until its cells are written:
		// it is painted and its cells are shown without an exception
		GUI_Panel panel = client.controlBoardFrame.request_response_GUI_Panel;
		int last = table.getRowCount();
		SwingUtilities.invokeAndWait( () -> {
			// Only column 0 is set. Every other cell of the new row is null.
			panel.dataModel.addRow( new Object[] { Integer.valueOf( last ) } );
			// A null column 3 is painted white, like a response row.
			assertEquals( Color.WHITE, table.prepareRenderer( table.getCellRenderer( last, 3 ), last, 3 ).getBackground() );
			table.changeSelection( last, 0, false, false );
			assertTrue( payloadWindowText().endsWith( "ms: " + last + "\n" ) );
			table.changeSelection( last, 1, false, false );
			// A null cell is shown as nothing after "ms: ".
			assertTrue( payloadWindowText().endsWith( "ms: \n" ) );
			// A real row is reselected before the added one is removed, leaving the table as the
			// scenario left it.
			table.changeSelection( 1, 7, false, false );
			panel.dataModel.removeRow( last );
		} );
	}

	@Test
	public void sortedRequestsTableShadesTheRequestRowsAndTakesNewRowsWhole() throws Exception
	{
		JTable table = client.controlBoardFrame.request_response_GUI_Panel.table;
		RowSorter<?> sorter = table.getRowSorter();
		try
		{
			SwingUtilities.invokeAndWait( () -> {
				// The first toggle sorts ascending, the second descending.
				sorter.toggleSortOrder( 0 );
				sorter.toggleSortOrder( 0 );
			} );
			assertEquals( SortOrder.DESCENDING, sorter.getSortKeys().get( 0 ).getSortOrder() );
			harness.click( ClientHarness.button( client.buttonsBoardFrame.getContentPane(), "Retrieve Orders" ) );
			// Distinct row numbers match the CSV row count, so under the sort each new row got its
			// own number.
			assertEquals( ClientHarness.csvRows().size(), new java.util.HashSet<>( column( table, 0 ) ).size() );
			// No row shows "null" in column 3, so rows reach the sorted view with their cells
			// written.
			assertFalse( column( table, 3 ).contains( "null" ) );
			for( int row = 0; row < table.getRowCount(); row++ )
			{
				Color background = table.prepareRenderer( table.getCellRenderer( row, 3 ), row, 3 ).getBackground();
				// The shading follows each row's own content under the sort: REQUEST rows are
				// light gray, all others white.
				assertEquals( "REQUEST".equals( table.getValueAt( row, 3 ) ) ? Color.LIGHT_GRAY : Color.WHITE, background );
			}
		}
		finally
		{
			// The sort is cleared even on failure, so other tests read rows in model order.
			SwingUtilities.invokeAndWait( () -> sorter.setSortKeys( null ) );
		}
	}

	@Test
	public void pauseStopsTheRequestsTabAndResumeRefreshesIt() throws Exception
	{
		JTable table = client.controlBoardFrame.request_response_GUI_Panel.table;
		javax.swing.AbstractButton pause = client.controlBoardFrame.request_response_GUI_Panel.button;
		assertTrue( pause.isShowing() );
		javax.swing.AbstractButton orders = ClientHarness.button( client.buttonsBoardFrame.getContentPane(), "Retrieve Orders" );
		harness.click( pause );
		int rows = table.getRowCount();
		harness.click( orders );
		// While paused, one Retrieve Orders adds 4 CSV rows (2 requests and 2 responses) but no
		// table rows.
		assertEquals( rows, table.getRowCount() );
		assertEquals( rows + 4, ClientHarness.csvRows().size() );
		harness.click( pause );
		harness.click( orders );
		// After resume the next click adds its 4 rows plus the 4 held back: rows + 8.
		assertEquals( rows + 8, table.getRowCount() );
	}

	@Test
	public void retrieveAreaPortfolioButtonRefillsTheTab() throws Exception
	{
		int before = ClientHarness.csvRows().size();
		harness.click( ClientHarness.button( client.buttonsBoardFrame.getContentPane(), "Retrieve Area/Portfolio" ) );
		assertEquals( Arrays.asList( "REQUEST RetrieveAreaPortfolioInformation Sent", "RESPONSE RetrieveAreaPortfolioInformation ACK" ),
				ClientHarness.csvSummary().subList( before, before + 2 ) );
		assertEquals( "Nb assigned area/ptf couples : 2", client.controlBoardFrame.AssignedAreaPtfs_GUI_Panel.commentText.getText() );
	}

	@Test
	public void tradeReportButtonsAskForYesterdayAndToday() throws Exception
	{
		int before = ClientHarness.csvRows().size();
		harness.click( ClientHarness.button( client.buttonsBoardFrame.getContentPane(), "Trade Report D-1" ) );
		harness.click( ClientHarness.button( client.buttonsBoardFrame.getContentPane(), "Trade Report D" ) );
		// Each button sends one request per area set, 2 sets, each with a response, so 2 × 2 × 2 =
		// 8 rows.
		List<String[]> added = ClientHarness.csvRows().subList( before, before + 8 );
		List<String> requests = requestsOf( added, "RetrieveTradeReportFor" );
		// Index 1 is the second request of D-1 (GB, yesterday). Index 2 is the first of D (CWE,
		// today).
		assertTrue( requests.get( 1 ).contains( "<urn:AuctionDate>" + YESTERDAY + "<" ) && requests.get( 1 ).contains( ">GB<" ) );
		assertTrue( requests.get( 2 ).contains( "<urn:AuctionDate>" + TODAY + "<" ) && requests.get( 2 ).contains( ">CWE<" ) );
		assertEquals( 4, ClientHarness.count( ClientHarness.csvSummary().subList( before, before + 8 ), "RESPONSE RetrieveTradeReportFor ACK" ) );
	}

	@Test
	public void retrieveOrdersButtonAsksForEachAreaPortfolio() throws Exception
	{
		int before = ClientHarness.csvRows().size();
		harness.click( ClientHarness.button( client.buttonsBoardFrame.getContentPane(), "Retrieve Orders" ) );
		List<String[]> added = ClientHarness.csvRows().subList( before, before + 4 );
		assertTrue( requestsOf( added, "RetrieveOrders" ).get( 0 ).contains( "<urn:area>FR-RTE</urn:area><urn:portfolio>Nominated</urn:portfolio>" ) );
		assertEquals( 2, ClientHarness.count( ClientHarness.csvSummary().subList( before, before + 4 ), "RESPONSE RetrieveOrders ACK" ) );
	}

	@Test
	public void eachLoopEndsWithItsCounters() throws Exception
	{
		// The 15 requests include 2 market results, 4 trade report and 2 orders requests.
		assertTrue( ClientHarness.log().contains( "End of Test Client scenario loop #1 Nb requests = 15 nb OK= 15 nb KO= 0" ) );
	}
}
