/**
 * Mutable record of one logged API request or response, holding display strings for times, RTT,
 * state, payload and session key plus nanosecond timestamps; ETS_RequestResponseList fills it and
 * copies it to its table and CSV file.
 */
public class ETS_RequestResponse {

	 public String requestORResponseNb = "";
	 public String clientSendingORReceptionTime = "";
	 public String propagationTimeToClient = "";
     public Long clientSendingTime_Long = 0L;
	 public Long clientReceptionTime_Long = 0L;
	 public String APISendingTime = "";
	 public String request_OR_response = "";
	 public String responseReceivedTime = "";
	 public String clientRTT = "";
	 public String XMLPayload = "";
	 public boolean bresponseReceptionMandatoryToStart = false;  // if true => not running until we track the response to proceed
	 public String state;
	 public String contentEncoding = "";
	 public String soapProperties;
	 public String soapAction = "";
	 public String sessionKey = "";
	 
}
