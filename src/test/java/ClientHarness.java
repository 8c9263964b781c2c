import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the API stand-in of stubs/ on a free port and the client as main does (its constructor
 * runs the scenario), in the tests' working directory, where the client reads its settings and
 * writes its files. Modal dialogs are answered from a queue and their messages kept.
 */
class ClientHarness
{
	/**
	 * Paths under stubs/ resolve against basedir when that property is set, else against the
	 * working directory.
	 */
	static final File ROOT = new File( System.getProperty( "basedir", "." ) ).getAbsoluteFile();
	/**
	 * These three are relative, so they name the client's files in the working directory.
	 */
	static final File CSV = new File( "Requests Responses.csv" );
	static final File LOG = new File( "Log.txt" );
	static final File SESSION_KEY = new File( "Persistent Session Key.txt" );

	/**
	 * Set when the class loads, before any HTTPS connection in this JVM reads the default trust
	 * store.
	 */
	static
	{
		System.setProperty( "javax.net.ssl.trustStore", new File( ROOT, "stubs/client-trust.p12" ).getPath() );
		System.setProperty( "javax.net.ssl.trustStorePassword", "changeit" );
	}

	Process standIn;
	int port;
	final List<String> standInOutput = new CopyOnWriteArrayList<>();
	final List<String> dialogMessages = new CopyOnWriteArrayList<>();
	final Deque<String> answers = new ConcurrentLinkedDeque<>();
	final List<SampleETSAPIClient> clients = new ArrayList<>();
	Throwable failure;
	private Thread dialogAnswerer;

	ClientHarness startStandIn() throws Exception
	{
		String java = Path.of( System.getProperty( "java.home" ), "bin", "java" ).toString();
		standIn = new ProcessBuilder( java, new File( ROOT, "stubs/ApiStandIn.java" ).getPath(), "0", new File( ROOT, "stubs" ).getPath() )
				.redirectErrorStream( true ).start();
		BufferedReader out = new BufferedReader( new InputStreamReader( standIn.getInputStream() ) );
		String first = out.readLine();
		// The first line must end in ":<port>/". For example, "...localhost:43117/" gives 43117.
		// Any other line is left whole, and parseInt throws.
		port = Integer.parseInt( first.replaceAll( ".*:(\\d+)/$", "$1" ) );
		// The rest of the output is drained on its own thread so the process never blocks on a
		// full pipe. The lines are kept for the tests.
		Thread reader = new Thread( () -> out.lines().forEach( standInOutput::add ) );
		reader.setDaemon( true );
		reader.start();

		// Started before any client, because the constructor itself may raise modal dialogs.
		dialogAnswerer = new Thread( this::answerDialogs );
		dialogAnswerer.setDaemon( true );
		dialogAnswerer.start();
		return this;
	}

	/** Writes the settings (defaults, then "key=value" overrides) and runs the client's constructor. */
	SampleETSAPIClient start( String... settings ) throws Exception
	{
		writeSettings( settings );
		// Deleted so that after each start the CSV and the log hold only that start's run.
		Files.deleteIfExists( CSV.toPath() );
		Files.deleteIfExists( LOG.toPath() );
		Constructor<SampleETSAPIClient> constructor = SampleETSAPIClient.class.getDeclaredConstructor();
		constructor.setAccessible( true );
		failure = null;
		try
		{
			// The constructor runs the whole scenario. If it throws, its cause is kept in failure
			// and no exception reaches the caller.
			constructor.newInstance();
		}
		catch( InvocationTargetException e )
		{
			failure = e.getCause();
		}
		// Looked up among the frames because the constructor may throw after its board is shown.
		// This is null when no new board is on screen.
		SampleETSAPIClient client = newestClient();
		clients.add( client );
		return client;
	}

	/** The client of the newest Control Board on screen that start has not returned yet. */
	SampleETSAPIClient newestClient()
	{
		SampleETSAPIClient client = null;
		// The last matching frame wins. Boards already returned are skipped, so a second start
		// finds its own board, and disposed ones are not displayable.
		for( Frame frame : Frame.getFrames() )
			if( frame instanceof ETSControlBoard && frame.isDisplayable() && !clients.contains( ( (ETSControlBoard) frame ).sampleCode ) )
				client = ( (ETSControlBoard) frame ).sampleCode;
		return client;
	}

	void writeSettings( String... settings ) throws Exception
	{
		Properties p = new Properties();
		p.setProperty( "apiURL", "localhost:" + port + "/api" );
		p.setProperty( "userName", "SAMPLEUSER" );
		p.setProperty( "password", "Sample-Pwd1" );
		p.setProperty( "memberName", "SAMPLEMEMBER" );
		p.setProperty( "certificateFileName", new File( ROOT, "stubs/client.p12" ).getPath() );
		p.setProperty( "certPassword", "clientpass" );
		p.setProperty( "forceReLoginAtEachLoop", "true" );
		p.setProperty( "loop", "false" );
		p.setProperty( "logOutAtEndOfEachLoop", "false" );
		for( String setting : settings )
			p.setProperty( setting.substring( 0, setting.indexOf( '=' ) ), setting.substring( setting.indexOf( '=' ) + 1 ) );
		try( FileWriter writer = new FileWriter( "ETS_API_Config.properties" ) )
		{
			p.store( writer, null );
		}
		// a run that failed before may have left the JVM's HTTPS set-up of another client in place
		HttpsURLConnection.setDefaultSSLSocketFactory( (SSLSocketFactory) SSLSocketFactory.getDefault() );
	}

	/** Presses a button as a user does, on the event thread; queued answers go to its dialogs. */
	void click( AbstractButton button, String... dialogAnswers ) throws Exception
	{
		// Queued before the click, because a modal dialog opened by the click blocks inside
		// doClick until the answerer closes it.
		answers.addAll( Arrays.asList( dialogAnswers ) );
		SwingUtilities.invokeAndWait( button::doClick );
	}

	static AbstractButton button( Container container, String text )
	{
		// A prefix match: the first button in depth-first order whose text starts with text.
		return find( container, AbstractButton.class, b -> b.getText().startsWith( text ) );
	}

	static <T> T find( Container container, Class<T> type, Predicate<T> wanted )
	{
		// Depth-first: a component's children are searched before its next sibling. The result is
		// null if nothing matches.
		for( Component c : container.getComponents() )
		{
			if( type.isInstance( c ) && wanted.test( type.cast( c ) ) )
				return type.cast( c );
			T found = c instanceof Container ? find( (Container) c, type, wanted ) : null;
			if( found != null )
				return found;
		}
		return null;
	}

	/** The CSV rows, each split on ';' into its columns; a quoted column keeps its ';' and line breaks. */
	static List<String[]> csvRows() throws Exception
	{
		List<String[]> rows = new ArrayList<>();
		List<String> row = new ArrayList<>();
		StringBuilder column = new StringBuilder();
		boolean quoted = false;
		String text = Files.readString( CSV.toPath() );
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			// Inside quotes a doubled quote is one literal quote, so a""b reads as a"b.
			if( c == '"' && quoted && i + 1 < text.length() && text.charAt( i + 1 ) == '"' )
				column.append( text.charAt( ++i ) );
			else if( c == '"' )
				quoted = !quoted;
			else if( quoted || ( c != ';' && c != '\n' ) )
				column.append( c );
			else
			{
				row.add( column.toString() );
				column.setLength( 0 );
				if( c == '\n' )
				{
					rows.add( row.toArray( new String[0] ) );
					row.clear();
				}
			}
		}
		// The first row is the header. An empty file throws here.
		return rows.subList( 1, rows.size() );
	}

	/** "REQUEST/RESPONSE action state" of each CSV row, in order. */
	static List<String> csvSummary() throws Exception
	{
		// Columns 3, 4 and 5. A row with fewer than six columns throws.
		return csvRows().stream().map( r -> r[3] + " " + r[4] + " " + r[5] ).collect( Collectors.toList() );
	}

	static long count( List<String> summary, String entry )
	{
		return summary.stream().filter( entry::equals ).count();
	}

	static String log() throws Exception
	{
		return Files.readString( LOG.toPath() );
	}

	private void answerDialogs()
	{
		try
		{
			while( true )
			{
				// Dialogs are read and answered on the event thread, once every 100 ms.
				SwingUtilities.invokeAndWait( () -> {
					for( Window w : Window.getWindows() )
					{
						if( !( w instanceof JDialog ) || !w.isShowing() )
							continue;
						// Every showing JDialog is taken as a JOptionPane's dialog.
						JOptionPane pane = (JOptionPane) ( (JDialog) w ).getContentPane().getComponent( 0 );
						dialogMessages.add( String.valueOf( pane.getMessage() ) );
						if( pane.getWantsInput() )
							pane.setInputValue( answers.isEmpty() ? null : answers.poll() );
						// Every dialog, input or message, is closed with OK.
						pane.setValue( JOptionPane.OK_OPTION );
					}
				} );
				Thread.sleep( 100 );
			}
		}
		catch( Exception e )
		{
			// interrupted at close
		}
	}

	void close() throws Exception
	{
		for( SampleETSAPIClient client : clients )
		{
			// Closing the file handlers releases Log.txt before the next start deletes and reopens
			// it.
			for( Handler h : client.appLog.logger.getHandlers() )
				h.close();
			client.controlBoardFrame.dispose();
			client.buttonsBoardFrame.dispose();
		}
		if( dialogAnswerer != null )
			dialogAnswerer.interrupt();
		if( standIn != null )
			standIn.destroy();
	}
}
