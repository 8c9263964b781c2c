import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Application log: what is logged through logger is appended to the named file.
 */
public class Log {

	public Logger logger;

	public Log( String fileName ) throws IOException
	{
		// A new anonymous logger per Log, so a handler added here never reaches the logger of
		// another Log.
		logger = Logger.getAnonymousLogger();
		// Opened in append mode, so the log of earlier runs is kept.
		FileHandler fileHandler = new FileHandler( fileName, true );
		fileHandler.setFormatter( new SimpleFormatter() );
		logger.addHandler( fileHandler );
	}
}
