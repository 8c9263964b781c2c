/*
 * STAND-IN for the SOAP trading API server that SampleETSAPIClient calls; the real server can't be
 * had here. JDK only. It answers the operations the client sends, from the data in
 * standin-data.txt and from what it holds while it runs (sessions, changed passwords, activation
 * codes). HTTPS with its own key (server.p12); it demands a client certificate and accepts only the
 * one in server-trust.p12, the certificate of the client's key store client.p12.
 *
 * Run from the project's root:  java stubs/ApiStandIn.java [port] [folder of its files]
 * (port 8443 and folder "stubs" by default; port 0 takes a free port, printed at start).
 */
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

public class ApiStandIn
{
	static final long ACTIVATION_CODE_VALIDITY_MS = 10 * 60 * 1000;

	// login name -> { password, member name }
	static final Map<String, String[]> users = new HashMap<>();
	// { login name, area, portfolio }
	static final List<String[]> assignments = new ArrayList<>();
	// area name -> { currency, price tick, volume tick, minimum price, maximum price }
	static final Map<String, String[]> areas = new LinkedHashMap<>();
	static final List<String> areaSets = new ArrayList<>();
	// { area, name, UTCDateTime, duration, orderEntryStart, orderEntryEnd, publication, deliveryStart, deliveryEnd [, maxCancellation] }
	static final List<String[]> auctions = new ArrayList<>();
	// session key -> login name
	static final Map<String, String> sessions = new HashMap<>();
	// login name -> { activation code, expiry time in ms }
	static final Map<String, String[]> activationCodes = new HashMap<>();
	static final SecureRandom random = new SecureRandom();

	public static void main( String[] args ) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt( args[0] ) : 8443;
		Path folder = Path.of( args.length > 1 ? args[1] : "stubs" );
		loadData( folder.resolve( "standin-data.txt" ) );

		KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		kmf.init( loadKeyStore( folder.resolve( "server.p12" ), "standin" ), "standin".toCharArray() );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		tmf.init( loadKeyStore( folder.resolve( "server-trust.p12" ), "changeit" ) );
		SSLContext context = SSLContext.getInstance( "TLS" );
		context.init( kmf.getKeyManagers(), tmf.getTrustManagers(), random );

		HttpsServer server = HttpsServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		server.setHttpsConfigurator( new HttpsConfigurator( context )
		{
			@Override
			public void configure( HttpsParameters params )
			{
				SSLParameters sslParameters = getSSLContext().getDefaultSSLParameters();
				sslParameters.setNeedClientAuth( true );
				params.setSSLParameters( sslParameters );
			}
		} );
		server.createContext( "/", ApiStandIn::handle );
		server.start();
		System.out.println( "API stand-in listening on https://localhost:" + server.getAddress().getPort() + "/" );
	}

	static KeyStore loadKeyStore( Path file, String password ) throws Exception
	{
		KeyStore keyStore = KeyStore.getInstance( "PKCS12" );
		try( InputStream in = new FileInputStream( file.toFile() ) )
		{
			keyStore.load( in, password.toCharArray() );
		}
		return keyStore;
	}

	static void loadData( Path file ) throws IOException
	{
		for( String line : Files.readAllLines( file, StandardCharsets.UTF_8 ) )
		{
			if( line.isBlank() || line.startsWith( "#" ) )
				continue;
			String[] f = line.split( "\\|" );
			switch( f[0] )
			{
				case "user": users.put( f[1], new String[] { f[2], f[3] } ); break;
				case "assign": assignments.add( new String[] { f[1], f[2], f[3] } ); break;
				case "area": areas.put( f[1], new String[] { f[2], f[3], f[4], f[5], f[6] } ); break;
				case "areaset": areaSets.add( f[1] ); break;
				case "auction": auctions.add( java.util.Arrays.copyOfRange( f, 1, f.length ) ); break;
				default: throw new IOException( "unknown line in " + file + ": " + line );
			}
		}
	}

	static void handle( HttpExchange exchange ) throws IOException
	{
		byte[] request = exchange.getRequestBody().readAllBytes();
		int status = 200;
		String reply;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware( true );
			factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			reply = answer( factory.newDocumentBuilder().parse( new ByteArrayInputStream( request ) ) );
		}
		catch( Exception e )
		{
			status = 400;
			reply = "Not a SOAP request: " + e.getMessage();
		}
		byte[] bytes = reply.getBytes( StandardCharsets.UTF_8 );
		exchange.getResponseHeaders().set( "Content-Type", status == 200 ? "text/xml;charset=UTF-8" : "text/plain;charset=UTF-8" );
		exchange.sendResponseHeaders( status, bytes.length );
		try( OutputStream out = exchange.getResponseBody() )
		{
			out.write( bytes );
		}
	}

	// The operation is the first element inside the SOAP body, whatever the SOAPAction header says.
	static synchronized String answer( Document doc ) throws Exception
	{
		Element body = first( doc.getDocumentElement(), "Body" );
		Element op = null;
		for( Node n = body.getFirstChild(); n != null && op == null; n = n.getNextSibling() )
			if( n instanceof Element )
				op = (Element) n;
		String name = op.getLocalName();

		String header = "";
		String user = null;
		Element token = first( doc.getDocumentElement(), "SessionToken" );
		if( token != null )
		{
			String tokenUser = text( token, "userLoginName" );
			String key = text( token, "sessionKey" );
			header = "<urn:SessionToken><urn:userLoginName>" + esc( tokenUser ) + "</urn:userLoginName><urn:sessionKey>"
					+ esc( key ) + "</urn:sessionKey></urn:SessionToken>";
			if( tokenUser.equals( sessions.get( key ) ) )
				user = tokenUser;
			if( "Logout".equals( name ) && user != null )
				sessions.remove( key );
		}
		boolean withoutSession = List.of( "EstablishConnection", "KeepAlive", "ResetPasswordRequestActivationCode", "ResetPassword" ).contains( name );
		if( user == null && !withoutSession )
			return envelope( header, name, nak( 2, "Login Denied: Wrong session key" ) );

		StringBuilder r = new StringBuilder( "<ns:state>ACK</ns:state>" );
		switch( name )
		{
			case "EstablishConnection":
			{
				String login = text( op, "userLoginName" );
				String[] u = users.get( login );
				if( u == null || !u[0].equals( text( op, "password" ) ) )
					return envelope( header, name, nak( 1, "Login Denied: Wrong user name or password" ) );
				String key = newCode( 32 );
				sessions.put( key, login );
				r.append( "<ns:sessionKey>" ).append( key ).append( "</ns:sessionKey>" );
				break;
			}
			case "Logout":
			case "KeepAlive":
				break;
			case "RetrieveAreaPortfolioInformation":
				for( String[] a : assignments )
				{
					if( !a[0].equals( user ) )
						continue;
					String[] area = areas.get( a[1] );
					r.append( "<ns:Info>" ).append( element( "area", a[1] ) ).append( element( "portfolio", a[2] ) )
						.append( element( "settlementCurrency", area[0] ) ).append( element( "priceTick", area[1] ) )
						.append( element( "volumeTick", area[2] ) ).append( element( "minimumPrice", area[3] ) )
						.append( element( "maximumPrice", area[4] ) ).append( "</ns:Info>" );
				}
				break;
			case "RetrieveAreaInformation":
			{
				String[] area = areas.get( text( op, "AreaName" ) );
				if( area == null )
					return envelope( header, name, nak( 3, "Unknown area" ) );
				r.append( element( "area", text( op, "AreaName" ) ) ).append( element( "priceTick", area[1] ) )
					.append( element( "volumeTick", area[2] ) ).append( element( "minimumPrice", area[3] ) )
					.append( element( "maximumPrice", area[4] ) );
				break;
			}
			case "RetrieveTradableAreaSets":
				for( String areaSet : areaSets )
					r.append( element( "areaSetNames", areaSet ) );
				break;
			case "RetrieveAuctionInformation":
			{
				String area = text( op, "Area" ).trim();
				if( !areas.containsKey( area ) )
					return envelope( header, name, nak( 3, "Unknown area" ) );
				String wanted = text( op, "NumberOfAuctions" ).trim();
				int left = wanted.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt( wanted );
				String[] tags = { "area", "auctionName", "UTCDateTime", "duration", "orderEntryStart", "orderEntryEnd",
						"publication", "deliveryStart", "deliveryEnd", "maxCancellation" };
				for( String[] auction : auctions )
				{
					if( !auction[0].equals( area ) || left-- <= 0 )
						continue;
					r.append( "<ns:Info>" );
					for( int i = 0; i < auction.length; i++ )
						r.append( element( tags[i], auction[i] ) );
					r.append( "</ns:Info>" );
				}
				break;
			}
			case "RetrieveMarketResultsFor":
			{
				String area = text( op, "area" );
				String date = text( op, "AuctionDate" );
				if( !areas.containsKey( area ) || !isDate( date ) )
					return envelope( header, name, nak( 4, "Unknown area or wrong auction date" ) );
				r.append( element( "area", area ) ).append( element( "AuctionDate", date ) );
				break;
			}
			case "RetrieveTradesReportFor":
			{
				String areaSet = text( op, "AreaSet" );
				if( !users.get( user )[1].equals( text( op, "MemberName" ) ) || !areaSets.contains( areaSet ) || !isDate( text( op, "AuctionDate" ) ) )
					return envelope( header, name, nak( 5, "Unknown member or area set" ) );
				r.append( element( "AreaSet", areaSet ) ).append( element( "AuctionDate", text( op, "AuctionDate" ) ) );
				break;
			}
			case "RetrieveOrders":
			{
				String area = text( op, "area" );
				String portfolio = text( op, "portfolio" );
				boolean assigned = false;
				for( String[] a : assignments )
					assigned |= a[0].equals( user ) && a[1].equals( area ) && a[2].equals( portfolio );
				if( !assigned || !isDate( text( op, "deliveryDay" ) ) )
					return envelope( header, name, nak( 6, "Area/portfolio not assigned to the user" ) );
				// No order is ever entered through this client, so the list of held orders is empty.
				r.append( "<ns:orders/>" );
				break;
			}
			case "UpdatePassword":
			{
				String[] u = users.get( user );
				if( !u[0].equals( text( op, "oldPassword" ) ) || text( op, "newPassword" ).isEmpty() )
					return envelope( header, name, nak( 7, "Wrong old password" ) );
				u[0] = text( op, "newPassword" );
				r.append( element( "passwordInformation", "password of " + user + " valid until " + LocalDate.now().plusDays( 90 ) ) );
				break;
			}
			case "ResetPasswordRequestActivationCode":
			{
				String login = text( op, "Username" );
				if( !users.containsKey( login ) )
					return envelope( header, name, nak( 8, "Unknown user" ) );
				String code = newCode( 8 );
				activationCodes.put( login, new String[] { code, String.valueOf( System.currentTimeMillis() + ACTIVATION_CODE_VALIDITY_MS ) } );
				// No mail server here: the code that would be e-mailed is printed on the console.
				System.out.println( "Activation code for " + login + ": " + code );
				break;
			}
			case "ResetPassword":
			{
				String login = text( op, "LoginName" );
				String[] code = activationCodes.get( login );
				if( code == null || !code[0].equals( text( op, "ActivationCode" ) ) || System.currentTimeMillis() > Long.parseLong( code[1] )
						|| text( op, "Password" ).isEmpty() )
					return envelope( header, name, nak( 9, "Wrong or expired activation code" ) );
				activationCodes.remove( login );
				users.get( login )[0] = text( op, "Password" );
				break;
			}
			default:
				return envelope( header, name, nak( 99, "Unknown operation " + name ) );
		}
		return envelope( header, name, r.toString() );
	}

	static Element first( Element parent, String localName )
	{
		NodeList list = parent.getElementsByTagNameNS( "*", localName );
		return list.getLength() > 0 ? (Element) list.item( 0 ) : null;
	}

	static String text( Element parent, String localName )
	{
		Element e = first( parent, localName );
		return e == null ? "" : e.getTextContent();
	}

	static boolean isDate( String text )
	{
		try
		{
			LocalDate.parse( text );
			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}

	static String newCode( int length )
	{
		StringBuilder code = new StringBuilder();
		while( code.length() < length )
			code.append( Integer.toHexString( random.nextInt( 16 ) ) );
		return code.toString();
	}

	static String nak( int errorId, String errorText )
	{
		return "<ns:state>NAK</ns:state>" + element( "errorId", String.valueOf( errorId ) ) + element( "errorText", errorText );
	}

	static String element( String name, String value )
	{
		return "<ns:" + name + ">" + esc( value ) + "</ns:" + name + ">";
	}

	static String envelope( String header, String operation, String content )
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:urn=\"urn:openaccess\" xmlns:ns=\"urn:openaccess\"><soapenv:Header>" + header + "</soapenv:Header><soapenv:Body>"
				+ "<ns:" + operation + "Response>" + content + "</ns:" + operation + "Response></soapenv:Body></soapenv:Envelope>";
	}

	static String esc( String value )
	{
		return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}
}
