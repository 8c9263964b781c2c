/*
 * Loads connection and run options from ETS_API_Config.properties in the working directory into
 * public string fields. getPropertyValues must run before the fields are read; until then they
 * hold empty strings. A missing or empty entry becomes a "MISSING_IN_CONFIG_FILE" marker text for
 * credentials, URL and member, or "false" for the on/off options. Exceptions while opening or
 * reading are printed and swallowed, so the method returns normally with whatever fields were set
 * before the failure. It returns the result field, which this class never changes from empty.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * How to read values from property file by using Java code
 */

public class ETSsampleGetPropertyValues  {

	String result = "";
	InputStream inputStream;
	public String userName = "";
	public String password = "";
	public String updatePwd = "";
	public String newPwd  = "";
	public String apiURL = "";
	public String certificate = "";
	public String certPassword = "";
	public String forceReLoginAtEachLoop = "";
	public String soapActionWithQuotes = "";
	public String loop = "";
	public String logOutAtEndOfEachLoop = "";
	public String soapActionWithNonASCIIChar = "";
	public String memberName = "";

	public String getPropertyValues() throws IOException {

		try {
			Properties prop = new Properties();
			String propFileName = "ETS_API_Config.properties";

			// The path is relative to the process's working directory. A missing file makes this
			// constructor throw, which the catch below prints.
			inputStream = new FileInputStream(propFileName);

			if (inputStream != null) {
				prop.load(inputStream);
			} else {
				throw new FileNotFoundException("property file '" + propFileName
						+ "' not found in the project folder");
			}

			// get the property value
			apiURL = prop.getProperty("apiURL");
			// An empty value is treated the same as an absent key.
			if( apiURL == null || "".contentEquals(apiURL) )
				apiURL = "apiURL MISSING_IN_CONFIG_FILE";

			userName = prop.getProperty("userName");
			if( userName == null || "".contentEquals(userName))
				userName = "userName MISSING_IN_CONFIG_FILE";

			
			
			password = prop.getProperty("password");
			if( password == null ||"".contentEquals(password) )
				password = "password MISSING_IN_CONFIG_FILE";
			
			// On/off options are kept as strings and default to the text "false".
			updatePwd = prop.getProperty("updatePwd");
			if( updatePwd == null ||"".contentEquals(updatePwd) )
				updatePwd = "false";
			
			newPwd = prop.getProperty("newPwd");
			if( newPwd == null ||"".contentEquals(newPwd) )
				newPwd = "newPwd MISSING_IN_CONFIG_FILE";
			
			certificate = prop.getProperty("certificateFileName");
			if( newPwd == null ||"".contentEquals(newPwd) )
				memberName = "newPwd MISSING_IN_CONFIG_FILE";
			
			certPassword = prop.getProperty("certPassword");
			if( newPwd == null ||"".contentEquals(newPwd) )
				memberName = "newPwd MISSING_IN_CONFIG_FILE";
			
			
			
			memberName = prop.getProperty("memberName");
			if( memberName == null ||"".contentEquals(memberName)  )
				memberName = "MISSING_IN_CONFIG_FILE";

			forceReLoginAtEachLoop = prop.getProperty("forceReLoginAtEachLoop");
			if( forceReLoginAtEachLoop == null ||"".contentEquals(forceReLoginAtEachLoop)  )
				forceReLoginAtEachLoop = "false";
			
			loop = prop.getProperty("loop");
			if( loop == null ||"".contentEquals(loop) )
				loop = "false";
			
			logOutAtEndOfEachLoop = prop.getProperty("logOutAtEndOfEachLoop");
			if( logOutAtEndOfEachLoop == null ||"".contentEquals(logOutAtEndOfEachLoop)  )
				logOutAtEndOfEachLoop = "false";
			
			soapActionWithQuotes = prop.getProperty("soapActionWithQuotes");
			if( soapActionWithQuotes == null ||"".contentEquals(soapActionWithQuotes)  )
				soapActionWithQuotes = "false";
			
			soapActionWithNonASCIIChar = prop.getProperty("soapActionWithNonASCIIChar");
			if( soapActionWithNonASCIIChar == null ||"".contentEquals(soapActionWithNonASCIIChar)  )
				soapActionWithNonASCIIChar = "false";
			

		} catch (Exception e) {
			System.out.println("Exception: " + e);
		} finally {
			if (inputStream != null) {
				// A failure while closing is not caught and leaves the method as its declared
				// IOException.
				inputStream.close();
			}
		}
		return result;
	} // end getPropertyValues method

} // end class.
