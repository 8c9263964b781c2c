/**
 * Holds a login's outcome: a success flag and a session key.
 */
public class LoginResult {
	boolean bLoggedIn=false;
	String sessionKey = "";
}
