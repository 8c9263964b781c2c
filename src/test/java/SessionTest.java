import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Log in, log out, session keys, passwords, settings and their error paths; each test with a new
 * stand-in and client.
 */
public class SessionTest
{
	ClientHarness harness;

	@Before
	public void startStandIn() throws Exception
	{
		harness = new ClientHarness().startStandIn();
	}

	@After
	public void close() throws Exception
	{
		harness.close();
	}

	static void waitFor( BooleanSupplier condition ) throws InterruptedException
	{
		// Polls every 100 ms up to 300 times, about 30 s. It fails if the condition still does not
		// hold.
		for( int i = 0; i < 300 && !condition.getAsBoolean(); i++ )
			Thread.sleep( 100 );
		assertTrue( condition.getAsBoolean() );
	}

	static AbstractButton actionButton( SampleETSAPIClient client, String text )
	{
		return ClientHarness.button( client.buttonsBoardFrame.getContentPane(), text );
	}

	static AbstractButton connectionButton( SampleETSAPIClient client, String text )
	{
		return ClientHarness.button( client.controlBoardFrame.getContentPane(), text );
	}

	static List<String> lastRows( int n ) throws Exception
	{
		List<String> summary = ClientHarness.csvSummary();
		// The last n summary entries. This throws if there are fewer than n.
		return summary.subList( summary.size() - n, summary.size() );
	}

	@Test
	public void wrongPasswordIsRefusedAndNoScenarioRequestIsSent() throws Exception
	{
		SampleETSAPIClient client = harness.start( "password=wrong" );
		assertTrue( client.controlBoardFrame.textAreaConnection.getText().contains( "!!! LOGIN FAILURE !!!  Error Id = '1'" ) );
		assertEquals( "LOGGED OUT", client.controlBoardFrame.textField_ETSLoginStatus.getText() );
		// After the refused login no other request is sent.
		assertEquals( Arrays.asList( "REQUEST EstablishConnection Sent", "RESPONSE EstablishConnection NAK" ), ClientHarness.csvSummary() );
		assertTrue( ClientHarness.log().contains( "End of Test Client scenario loop #1 Nb requests = 1 nb OK= 0 nb KO= 1" ) );
	}

	@Test
	public void missingKeyStoreShowsTheHttpsConnectionFailure() throws Exception
	{
		SampleETSAPIClient client = harness.start( "certificateFileName=missing.p12" );
		assertEquals( "CONNECTION FAILURE", client.controlBoardFrame.textField_HTTPS_Status.getText() );
		assertEquals( Color.RED, client.controlBoardFrame.textField_HTTPS_Status.getBackground() );
		assertEquals( "Control Board: *** HTTPS Connection Failure ***", client.controlBoardFrame.getTitle() );
		// without the client certificate the stand-in refuses the connection: the run ends in an error
		assertTrue( harness.failure instanceof java.io.IOException );
	}

	@Test
	public void logInButtonGetsANewSessionKey() throws Exception
	{
		SampleETSAPIClient client = harness.start( "logOutAtEndOfEachLoop=true" );
		// With logOutAtEndOfEachLoop the run's last row is the logout response.
		assertEquals( "RESPONSE Logout ACK", lastRows( 1 ).get( 0 ) );
		assertEquals( "LOGGED OUT", client.controlBoardFrame.textField_ETSLoginStatus.getText() );
		// loginResult still holds the key of the session just ended.
		String oldKey = client.loginResult.sessionKey;

		harness.click( actionButton( client, "Log in (new token)" ) );
		assertEquals( Arrays.asList( "REQUEST EstablishConnection Sent", "RESPONSE EstablishConnection ACK" ), lastRows( 2 ) );
		assertEquals( "LOGGED IN", client.controlBoardFrame.textField_ETSLoginStatus.getText() );
		String key = client.loginResult.sessionKey;
		assertNotEquals( oldKey, key );
		assertEquals( "End of SessionKey = " + key.substring( key.length() - 3 ), client.buttonsBoardFrame.textField_EndOfSessionKey.getText() );
	}

	@Test
	public void persistentSessionKeyIsUsedAndRenewedWhenRefused() throws Exception
	{
		// A refused key in the file. With forceReLoginAtEachLoop=false the client starts from the
		// stored key.
		Files.writeString( ClientHarness.SESSION_KEY.toPath(), "stale-key\n" );
		SampleETSAPIClient client = harness.start( "forceReLoginAtEachLoop=false" );
		List<String> run = ClientHarness.csvSummary();
		// The first request is refused, then the client logs in and the same request is sent
		// again.
		assertEquals( Arrays.asList( "REQUEST RetrieveAreaPortfolioInformation Sent", "RESPONSE RetrieveAreaPortfolioInformation NAK",
				"REQUEST EstablishConnection Sent", "RESPONSE EstablishConnection ACK",
				"REQUEST RetrieveAreaPortfolioInformation Sent", "RESPONSE RetrieveAreaPortfolioInformation ACK" ), run.subList( 0, 6 ) );
		assertTrue( ClientHarness.log().contains( "Login Denied: Wrong session key : reloging" ) );
		// The file holds exactly the new key, with no line break.
		String key = Files.readString( ClientHarness.SESSION_KEY.toPath() );
		assertEquals( client.loginResult.sessionKey, key );
		assertEquals( 2, client.assignedPortfolioAreaList.assignedPortfolioAreaList.size() );

		// a new start uses the stored key: no login request
		harness.start( "forceReLoginAtEachLoop=false" );
		// The second start sends no login and gets no refusal.
		assertTrue( ClientHarness.csvSummary().stream().noneMatch( r -> r.contains( "EstablishConnection" ) || r.endsWith( "NAK" ) ) );
		// The first request carries the key read from the file.
		assertTrue( ClientHarness.csvRows().get( 0 )[8].contains( "<urn:sessionKey>" + key + "</urn:sessionKey>" ) );

		// with no key file the first request is refused and the client logs in
		Files.delete( ClientHarness.SESSION_KEY.toPath() );
		SampleETSAPIClient third = harness.start( "forceReLoginAtEachLoop=false" );
		assertNull( harness.failure );
		assertEquals( third.loginResult.sessionKey, Files.readString( ClientHarness.SESSION_KEY.toPath() ) );
	}

	@Test
	public void logOutButtonEndsTheSessionAndARefusedLogoutIsShown() throws Exception
	{
		SampleETSAPIClient client = harness.start();
		AbstractButton logOut = actionButton( client, "Log out" );
		harness.click( logOut );
		assertEquals( "RESPONSE Logout ACK", lastRows( 1 ).get( 0 ) );
		assertEquals( "LOGGED OUT", client.controlBoardFrame.textField_ETSLoginStatus.getText() );
		assertEquals( "No current sessionKey", client.buttonsBoardFrame.textField_EndOfSessionKey.getText() );
		assertTrue( client.controlBoardFrame.textAreaConnection.getText().contains( "*** SUCCESSFUL LOGOUT ***" ) );

		harness.click( logOut );
		assertEquals( "RESPONSE Logout NAK", lastRows( 1 ).get( 0 ) );
		assertTrue( client.controlBoardFrame.textAreaConnection.getText().contains( "!!! LOGOUT FAILURE !!! Error Id = '2' Error Text = 'Login Denied: Wrong session key'" ) );
	}

	@Test
	public void clearedSessionKeyIsRefusedAndTheClientLogsInAgain() throws Exception
	{
		SampleETSAPIClient client = harness.start();
		harness.click( actionButton( client, "Clear Session Key" ) );
		assertEquals( "", client.loginResult.sessionKey );
		assertEquals( "No current sessionKey", client.buttonsBoardFrame.textField_EndOfSessionKey.getText() );

		harness.click( actionButton( client, "Retrieve Area/Portfolio" ) );
		assertEquals( Arrays.asList( "REQUEST RetrieveAreaPortfolioInformation Sent", "RESPONSE RetrieveAreaPortfolioInformation NAK",
				"REQUEST EstablishConnection Sent", "RESPONSE EstablishConnection ACK" ), lastRows( 4 ) );
		String key = client.loginResult.sessionKey;
		assertEquals( 32, key.length() );
		assertEquals( "End of SessionKey = " + key.substring( 29 ), client.buttonsBoardFrame.textField_EndOfSessionKey.getText() );
	}

	@Test
	public void soapActionOptionsDecorateTheHeaderAndRequestsStillSucceed() throws Exception
	{
		SampleETSAPIClient client = harness.start( "soapActionWithQuotes=true", "soapActionWithNonASCIIChar=true" );
		// The action column shows the action in quotes, with the added characters on both sides.
		assertEquals( "\u00e2\u00e4\u00f1\"EstablishConnection\"\u00e2\u00e4\u00f1",
				client.controlBoardFrame.request_response_GUI_Panel.table.getValueAt( 0, 4 ) );
		assertTrue( ClientHarness.log().contains( "End of Test Client scenario loop #1 Nb requests = 15 nb OK= 15 nb KO= 0" ) );
	}

	@Test
	public void loopRepeatsTheScenarioAndUpdatesThePasswordOnce() throws Exception
	{
		// Run on its own thread: with loop=true the constructor returns only after loop is set to
		// "false".
		Thread run = new Thread( () -> {
			try
			{
				harness.start( "loop=true", "logOutAtEndOfEachLoop=true", "updatePwd=true", "newPwd=New-Pwd2" );
			}
			catch( Exception e )
			{
				throw new RuntimeException( e );
			}
		} );
		run.start();
		waitFor( () -> {
			try
			{
				return ClientHarness.LOG.exists() && ClientHarness.log().contains( "scenario loop #2" );
			}
			catch( Exception e )
			{
				return false;
			}
		} );
		// start has not returned yet, so the client is taken from the frames. The current loop
		// ends, then no new one starts.
		harness.newestClient().loop = "false";
		// Waits up to 30 s for the run to end.
		run.join( 30000 );

		String log = ClientHarness.log();
		assertTrue( log.contains( "End of Test Client scenario loop #1 Nb requests = 17 nb OK= 16 nb KO= 0" ) );
		assertTrue( log.contains( "End of Test Client execution" ) );
		List<String> rows = ClientHarness.csvSummary();
		assertEquals( 1, ClientHarness.count( rows, "RESPONSE updatePwdReq ACK" ) );
		// the second loop logs in with the new password
		assertTrue( ClientHarness.count( rows, "RESPONSE EstablishConnection ACK" ) >= 2 );
		assertTrue( ClientHarness.count( rows, "RESPONSE Logout ACK" ) >= 2 );
		// The first dialog of the run is the password update's result.
		assertTrue( harness.dialogMessages.get( 0 ).startsWith( "*** PASSWORD SUCCESSFULLY UPDATED: password of SAMPLEUSER valid until" ) );
	}

	@Test
	public void updatePasswordButtonChangesThePassword() throws Exception
	{
		SampleETSAPIClient client = harness.start();
		harness.click( connectionButton( client, "0. Update Password" ), "New&Pwd2" );
		assertEquals( "RESPONSE updatePwdReq ACK", lastRows( 1 ).get( 0 ) );
		// Index 0 is the new-password prompt, index 1 the result.
		assertTrue( harness.dialogMessages.get( 1 ).startsWith( "*** PASSWORD SUCCESSFULLY UPDATED" ) );
		assertEquals( "New&Pwd2", client.controlBoardFrame.textField_Pwd.getText() );

		harness.click( actionButton( client, "Log in (new token)" ) );
		assertEquals( "RESPONSE EstablishConnection ACK", lastRows( 1 ).get( 0 ) );
		// the payload's "&amp;" stays inside its CSV column
		List<String[]> rows = ClientHarness.csvRows();
		// The second-to-last row is the login request; the last is its response.
		String[] login = rows.get( rows.size() - 2 );
		// The ';' of "&amp;" stays inside the quoted column, so the row keeps its 10 columns.
		assertEquals( 10, login.length );
		// CSV row indexes match model row indexes.
		assertEquals( client.controlBoardFrame.request_response_GUI_Panel.table.getModel().getValueAt( rows.size() - 2, 8 ), login[8] );
		assertTrue( login[8].contains( "<password>New&amp;Pwd2</password>" ) );
	}

	@Test
	public void updatePasswordWithAStaleOldPasswordIsRefused() throws Exception
	{
		SampleETSAPIClient first = harness.start();
		// Both clients log in with the same password. The second changes it, so the first still
		// sends the old one.
		SampleETSAPIClient second = harness.start();
		harness.click( connectionButton( second, "0. Update Password" ), "New-Pwd2" );
		// the first client still holds the old password
		harness.click( connectionButton( first, "0. Update Password" ), "New-Pwd3" );
		assertEquals( "RESPONSE updatePwdReq NAK", lastRows( 1 ).get( 0 ) );
		// Indexes 0 and 1 are the second client's prompt and result, 2 the first client's prompt,
		// 3 its refusal.
		assertTrue( harness.dialogMessages.get( 3 ).startsWith( "!!! UPDATE PASSWORD FAILURE !!!  Error Id = '7'" ) );
		assertEquals( "Sample-Pwd1", first.controlBoardFrame.textField_Pwd.getText() );
	}

	@Test
	public void activationCodeResetsThePassword() throws Exception
	{
		SampleETSAPIClient client = harness.start( "logOutAtEndOfEachLoop=true" );
		harness.click( connectionButton( client, "1. Get Pwd reset Activation Code" ) );
		assertEquals( "RESPONSE ResetPasswordRequestActivationCode ACK", lastRows( 1 ).get( 0 ) );
		assertTrue( harness.dialogMessages.get( 0 ).contains( "the code (valid for 10mn) has been sent" ) );
		String printed = "Activation code for SAMPLEUSER: ";
		waitFor( () -> harness.standInOutput.stream().anyMatch( l -> l.startsWith( printed ) ) );
		String code = harness.standInOutput.stream().filter( l -> l.startsWith( printed ) ).findFirst().get().substring( printed.length() );

		// Two answers: the activation code, then the new password.
		harness.click( connectionButton( client, "2. Reset Pwd" ), code, "Reset-Pwd3" );
		assertEquals( "RESPONSE Reset Password ACK", lastRows( 1 ).get( 0 ) );
		// Index 0 is the code-sent message, 1 the code prompt, 2 the password prompt, 3 the
		// result.
		assertTrue( harness.dialogMessages.get( 3 ).startsWith( "*** RESET SUCCESSFULLY RESET" ) );
		assertEquals( "Reset-Pwd3", client.controlBoardFrame.textField_Pwd.getText() );
		harness.click( actionButton( client, "Log in (new token)" ) );
		assertEquals( "RESPONSE EstablishConnection ACK", lastRows( 1 ).get( 0 ) );

		// the code served once
		harness.click( connectionButton( client, "2. Reset Pwd" ), code, "Other-Pwd4" );
		assertEquals( "RESPONSE Reset Password NAK", lastRows( 1 ).get( 0 ) );
		// Indexes 4 and 5 are this reset's two prompts, 6 its refusal.
		assertTrue( harness.dialogMessages.get( 6 ).startsWith( "!!! RESET PASSWORD FAILURE !!!  Error Id = '9'" ) );
	}

	@Test
	public void emptyPasswordDialogInputsSendNothing() throws Exception
	{
		SampleETSAPIClient client = harness.start();
		int rows = ClientHarness.csvRows().size();
		// An empty answer gets a "No ... was entered." message. The third click gets past the code
		// and stops at the empty password.
		harness.click( connectionButton( client, "0. Update Password" ), "" );
		harness.click( connectionButton( client, "2. Reset Pwd" ), "" );
		harness.click( connectionButton( client, "2. Reset Pwd" ), "some-code", "" );
		assertEquals( Arrays.asList( "Enter your NEW password", "No password was entered.", "Enter the user activation Code you received by email.",
				"No activation code was entered.", "Enter the user activation Code you received by email.", "Enter your NEW password",
				"No password was entered." ), harness.dialogMessages );
		// None of the three clicks sent a request.
		assertEquals( rows, ClientHarness.csvRows().size() );
	}

	@Test
	public void unknownUserGetsNoActivationCode() throws Exception
	{
		SampleETSAPIClient client = harness.start( "userName=NOBODY" );
		harness.click( connectionButton( client, "1. Get Pwd reset Activation Code" ) );
		assertEquals( "RESPONSE ResetPasswordRequestActivationCode NAK", lastRows( 1 ).get( 0 ) );
		assertTrue( harness.dialogMessages.get( 0 ).startsWith( "!!! Get Password Activation Code FAILURE !!!" ) );
	}
}
